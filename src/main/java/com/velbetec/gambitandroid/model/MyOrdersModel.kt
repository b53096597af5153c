package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * One order of the history; date is "yyyy-MM-dd HH:mm:ss.SSS".
 */
data class MyOrdersModel(
    @SerializedName("id") val id: String,
    @SerializedName("number") val number: Int,
    @SerializedName("date") val date: String,
    @SerializedName("sum") val sum: Int,
    @SerializedName("items") val items: List<ProductsOrder>,
)
