/*
 * Holds one order as Gson parses it from JSON, with its line items and delivery timing nested as
 * ActiveOrderProduct and ActiveOrderDeliveryTime.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key items fills the products property.
 */
data class ActiveOrder(
    @SerializedName("id")
    val id: String,
    @SerializedName("sum")
    val sum: Int,
    @SerializedName("date")
    val date: String,
    @SerializedName("number")
    val number: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("isCancelled")
    val isCancelled: Boolean,
    @SerializedName("items")
    val products: List<ActiveOrderProduct>,
    @SerializedName("deliveryTime")
    val deliveryTime: ActiveOrderDeliveryTime,
)
