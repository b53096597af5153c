/*
 * Carries the one navigation argument of the web payment screen, a payment link, and converts it
 * to and from a Bundle under the key "paymentLink".
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewPaymentFragmentArgs(
    val paymentLink: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("paymentLink", this.paymentLink)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewPaymentFragmentArgs {
            bundle.classLoader = WebViewPaymentFragmentArgs::class.java.classLoader
            val __paymentLink : String?
            if (bundle.containsKey("paymentLink")) {
                __paymentLink = bundle.getString("paymentLink")
            } else {
                throw IllegalArgumentException("Required argument \"paymentLink\" is missing and does not have an android:defaultValue")
            }
            return WebViewPaymentFragmentArgs(__paymentLink)
        }
    }
}
