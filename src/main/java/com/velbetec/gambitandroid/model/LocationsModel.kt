package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class LocationsModel(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
)
