/*
 * Gson maps a payment result's isPaid flag and warning text into this class.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class PaymentStatusModel(
    @SerializedName("isPaid")
    val isPaid: Boolean,
    @SerializedName("warning")
    val warning: String
)
