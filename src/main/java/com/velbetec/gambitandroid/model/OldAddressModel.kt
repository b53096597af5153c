package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class OldAddressModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)
