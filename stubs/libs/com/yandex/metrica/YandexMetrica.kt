// Stand-in for AppMetrica (the served SDK refuses to start without a real API key and needs its vendor's servers): events are logged and kept in memory.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

object YandexMetrica {

    /** Every event reported since start, as "name" or "name {params}". */
    @JvmStatic
    val reportedEvents: MutableList<String> = ArrayList()

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        Log.i("AppMetrica", "activated with key ${config.apiKey}")
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
    }

    @JvmStatic
    fun reportEvent(eventName: String) {
        report(eventName)
    }

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any>?) {
        report("$eventName $attributes")
    }

    @JvmStatic
    fun reportRevenue(revenue: Revenue) {
        report("revenue ${revenue.priceMicros} ${revenue.currency} ${revenue.productID} x${revenue.quantity}")
    }

    private fun report(event: String) {
        Log.i("AppMetrica", event)
        synchronized(reportedEvents) { reportedEvents += event }
    }
}

class YandexMetricaConfig private constructor(val apiKey: String) {

    class Builder internal constructor(private val apiKey: String) {
        fun withCrashReporting(enabled: Boolean): Builder = this
        fun withLocationTracking(enabled: Boolean): Builder = this
        fun build(): YandexMetricaConfig = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String): Builder = Builder(apiKey)
    }
}

class Revenue private constructor(
    val priceMicros: Long,
    val currency: java.util.Currency,
    val productID: String?,
    val quantity: Int?,
    val payload: String?
) {

    class Builder internal constructor(private val priceMicros: Long, private val currency: java.util.Currency) {
        private var productID: String? = null
        private var quantity: Int? = null
        private var payload: String? = null

        fun withProductID(productID: String?): Builder = apply { this.productID = productID }
        fun withQuantity(quantity: Int?): Builder = apply { this.quantity = quantity }
        fun withPayload(payload: String?): Builder = apply { this.payload = payload }
        fun build(): Revenue = Revenue(priceMicros, currency, productID, quantity, payload)
    }

    companion object {
        @JvmStatic
        fun newBuilderWithMicros(priceMicros: Long, currency: java.util.Currency): Builder = Builder(priceMicros, currency)
    }
}
