package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * A checkout line.
 */
data class ProductModel(
    @SerializedName("id") val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("modificatorId") val modificatorId: String?,
)
