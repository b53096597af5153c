package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * A line of a past order; sum is the line's total.
 */
data class ProductsOrder(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String,
    @SerializedName("sum") val sum: Int,
    @SerializedName("quantity") val quantity: Int,
)
