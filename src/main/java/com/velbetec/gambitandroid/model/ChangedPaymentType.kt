/*
 * Pairs a payment type with a change sum; the changedSum property serializes under "changeSum".
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class ChangedPaymentType(
    @SerializedName("paymentType") val paymentType: String,
    @SerializedName("changeSum") val changedSum: String
)
