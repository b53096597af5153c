/*
 * Declares the mutable settings an implementation must persist: session and profile strings,
 * permission flags, cutlery count, selected address, push token, and basket, order and payment
 * state.
 */
package com.velbetec.gambitandroid.data.prefs

interface PreferenceStorage {

    var itemGood: String

    var token: String

    var number: String

    var name: String

    var permissionAudio: Boolean

    var permissionFiles: Boolean

    var permissionCamera: Boolean

    var cutlery: Int

    var addressSelectedId: String

    var pushToken: String

    var basketProducts: String

    var orderId: String

    var timeCompletePayment: Long

    var isPaid: Boolean

    var orderPaymentLink: String

    var paymentToken: String

    var pickupModel: String

}
