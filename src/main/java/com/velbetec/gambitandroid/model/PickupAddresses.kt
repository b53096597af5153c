package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class PickupAddresses(
    @SerializedName("id") val id: Int,
    @SerializedName("address") val address: String,
)
