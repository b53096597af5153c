/*
 * Fans each analytics event out to every Analytics implementation in the injected list, calling
 * them in list order with the same arguments. Because this class also implements Analytics,
 * callers report an event once and reach every tracker. With an empty list, every method does
 * nothing. An exception thrown by one implementation leaves forEach, so the trackers after it in
 * the list do not receive that event.
 */
package com.velbetec.gambitandroid.di

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope keeps one instance per AppComponent, so every injection point shares the same
 * list of trackers.
 */
@Singleton
class BaseAnalytics @Inject constructor(
    val analytics: List<Analytics>
) : Analytics {

    override fun addToBasket(product: Products) = analytics.forEach { it.addToBasket(product) }

    /**
     * The price passes through as an Int, while sendPriceOrder below takes a Long, so callers must
     * convert between the two.
     */
    override fun eCommercePurchase(price: Int, orderId: String) =
        analytics.forEach { it.eCommercePurchase(price, orderId) }

    override fun beginCheckout(price: Int) = analytics.forEach { it.beginCheckout(price) }

    override fun searchEvent(query: String) = analytics.forEach { it.searchEvent(query) }

    override fun viewCategory(category: Categories) =
        analytics.forEach { it.viewCategory(category) }

    override fun viewProduct(product: Products) = analytics.forEach { it.viewProduct(product) }

    override fun makeOrderClicked() = analytics.forEach { it.makeOrderClicked() }

    override fun orderError(message: String) = analytics.forEach { it.orderError(message) }

    override fun orderServerError(message: String) =
        analytics.forEach { it.orderServerError(message) }

    override fun addToFavorites(product: Products) = analytics.forEach { it.addToFavorites(product) }

    override fun trackFromScreen(typeScreen: String) =
        analytics.forEach { it.trackFromScreen(typeScreen) }

    override fun sendPriceOrder(numberOrder: String, priceOrder: Long) =
        analytics.forEach { it.sendPriceOrder(numberOrder, priceOrder) }

    /**
     * The five argument-free tracking calls below forward in the same way.
     */
    override fun trackCallToBookTable() = analytics.forEach { it.trackCallToBookTable() }
    override fun trackCallContact() = analytics.forEach { it.trackCallContact() }
    override fun trackClickFindUs() = analytics.forEach { it.trackClickFindUs() }
    override fun trackSendFeedBack() = analytics.forEach { it.trackSendFeedBack() }
    override fun trackClickInsta() = analytics.forEach { it.trackClickInsta() }
}
