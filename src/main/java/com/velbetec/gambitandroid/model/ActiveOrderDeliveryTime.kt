/*
 * Holds an order's three time figures, which Gson reads from the order's deliveryTime object.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class ActiveOrderDeliveryTime(
    @SerializedName("totalTime")
    val totalTime: Int,
    @SerializedName("cookingTime")
    val cookingTime: Int,
    @SerializedName("deliveryTime")
    val deliveryTime: Int,
)
