package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class RecaptchaVerifyResponseModel(
    @SerializedName("success") val success: Boolean,
)
