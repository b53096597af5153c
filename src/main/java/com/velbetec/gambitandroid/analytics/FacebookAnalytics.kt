/*
 * Reports completed purchases to the Facebook app-events logger, and every other Analytics event
 * keeps the interface's empty default.
 */
package com.velbetec.gambitandroid.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

class FacebookAnalytics(context: Context): Analytics {
    /**
     * Created once from the given context and reused for every purchase logged by this instance.
     */
    private val analytics = AppEventsLogger.newLogger(context)
    override fun eCommercePurchase(price: Int, orderId: String) {
        // The price is widened to Long before conversion, so 1500 becomes the amount 1500 in RUB.
        val amount = BigDecimal.valueOf(price.toLong())
        val currency = Currency.getInstance("RUB")
        val bundle = Bundle()
        bundle.putString("order_id", orderId)
        bundle.putString("platform", "Android")
        analytics.logPurchase(amount, currency, bundle)
    }
}
