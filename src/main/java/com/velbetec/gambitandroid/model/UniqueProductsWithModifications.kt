package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * One product of the basket with its total count and the modification id of each piece.
 */
data class UniqueProductsWithModifications(
    @SerializedName("id") val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("modificationIdList") val modificationIdList: ArrayList<String>?,
)
