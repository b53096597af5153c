/*
 * Gson-mapped checkout response: an order guid, a nullable payment URL, and a token read from the
 * "Token" key.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class CheckoutModel(
    @SerializedName("orderGuid")
    var orderGuid: String,
    @SerializedName("paymentURL")
    var paymentURL: String?,
    @SerializedName("Token")
    val paymentToken: String
)
