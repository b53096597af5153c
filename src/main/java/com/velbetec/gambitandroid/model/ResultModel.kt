package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class ResultModel(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
)
