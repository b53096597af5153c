/*
 * Declares the tracking events the app can report, with products, categories, search terms, prices
 * and order identifiers as payloads, so screens call one interface while each implementation
 * forwards the calls to its own analytics backend.
 */
package com.velbetec.gambitandroid.analytics

import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products

// Every event is a no-op by default, so each tracker overrides only what it reports.
interface Analytics {
    fun viewCategory(category: Categories) {}
    fun viewProduct(product: Products) {}
    fun addToBasket(product: Products) {}
    fun addToFavorites(product: Products) {}
    fun searchEvent(query: String) {}
    fun makeOrderClicked() {}
    fun orderError(message: String) {}
    fun orderServerError(message: String) {}
    fun beginCheckout(price: Int) {}
    fun eCommercePurchase(price: Int, orderId: String) {}
    fun trackFromScreen(typeScreen: String) {}
    fun trackCallToBookTable() {}
    fun trackCallContact() {}
    fun trackClickFindUs() {}
    fun trackSendFeedBack() {}
    fun trackClickInsta() {}
    /**
     * Unlike the Int prices of beginCheckout and eCommercePurchase, this total is a Long, which
     * leaves room for the Yandex tracker to scale it by a million.
     */
    fun sendPriceOrder(numberOrder: String, priceOrder: Long) {}

}
