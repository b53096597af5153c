/*
 * Describes one line item of an order, which Gson reads from an entry of the order's items array.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class ActiveOrderProduct(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("sum")
    val sum: Int,
)
