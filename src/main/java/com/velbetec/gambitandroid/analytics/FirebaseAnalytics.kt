/*
 * Maps each Analytics event onto a Firebase Analytics event name with a Bundle of parameters,
 * using e-commerce style keys such as item_id, item_category, price, value and currency. The
 * basket, view and favourite events all send the same item fields, filled in the same way. Prices
 * are Ints for item events and Doubles for checkout and purchase. Events with nothing to describe
 * log a null bundle, and sendPriceOrder is not overridden, so it does nothing here.
 */
package com.velbetec.gambitandroid.analytics

import android.os.Bundle
import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class FirebaseAnalytics: Analytics {
    private var analytics = Firebase.analytics

    override fun addToBasket(product: Products) {
        val bundle = Bundle()
        bundle.putInt("quantity", product.count)
        // A missing category name or id becomes an empty string or 0, so the item events always
        // carry both keys.
        bundle.putString("item_category", product.categoryName ?: "")
        bundle.putInt("item_category_id", product.categoryId ?: 0)
        bundle.putString("item_name", product.name)
        bundle.putInt("item_id", product.id)
        bundle.putInt("price", product.price)
        // value repeats the unit price and is not multiplied by quantity: count 3 at price 200
        // sends quantity 3 and value 200.
        bundle.putInt("value", product.price)
        bundle.putString("currency", "RUB")
        analytics.logEvent("add_to_cart", bundle)
    }

    /**
     * The parameter is named transactionId here, but it receives the same order id the interface
     * passes as its second argument.
     */
    override fun eCommercePurchase(price: Int, transactionId: String) {
        val bundle = Bundle()
        // Purchase and checkout amounts go out as Doubles, so a price of 1500 is logged as 1500.0.
        bundle.putDouble("price", price.toDouble())
        bundle.putDouble("value", price.toDouble())
        bundle.putString("transaction_id", transactionId)
        bundle.putString("currency", "RUB")
        analytics.logEvent("ecommerce_purchase", bundle)
    }

    override fun beginCheckout(price: Int) {
        val bundle = Bundle()
        bundle.putDouble("value", price.toDouble())
        bundle.putDouble("price", price.toDouble())
        bundle.putString("currency", "RUB")
        analytics.logEvent("begin_checkout", bundle)
    }

    override fun searchEvent(query: String) {
        val bundle = Bundle()
        bundle.putString("search_term", query)
        analytics.logEvent("view_search_results", bundle)
    }

    override fun viewCategory(category: Categories) {
        val bundle = Bundle()
        bundle.putString("item_category", category.name)
        bundle.putInt("item_category_id", category.id)
        analytics.logEvent("view_item_list", bundle)
    }

    override fun viewProduct(product: Products) {
        val bundle = Bundle()
        bundle.putString("item_category", product.categoryName ?: "")
        bundle.putInt("item_category_id", product.categoryId ?: 0)
        bundle.putString("item_name", product.name)
        bundle.putInt("item_id", product.id)
        bundle.putInt("price", product.price)
        bundle.putString("currency", "RUB")
        analytics.logEvent("view_item", bundle)
    }

    override fun makeOrderClicked() {
        // This event has no parameters, so the bundle is null.
        analytics.logEvent("order_click", null)
    }

    /**
     * The message goes under the key name, and orderServerError uses the same key, so the two
     * errors differ only in event name.
     */
    override fun orderError(message: String) {
        val bundle = Bundle()
        bundle.putString("name", message)
        analytics.logEvent("order_error", bundle)
    }

    override fun orderServerError(message: String) {
        val bundle = Bundle()
        bundle.putString("name", message)
        analytics.logEvent("order_error_server", bundle)
    }

    override fun addToFavorites(product: Products) {
        val bundle = Bundle()
        bundle.putString("item_category", product.categoryName ?: "")
        bundle.putInt("item_category_id", product.categoryId ?: 0)
        bundle.putString("item_name", product.name)
        bundle.putInt("item_id", product.id)
        bundle.putInt("price", product.price)
        bundle.putString("currency", "RUB")
        analytics.logEvent("add_to_favorites", bundle)
    }

    /**
     * Every screen type is logged under the one event my_info_screen, with the screen told apart
     * by the type_screen parameter.
     */
    override fun trackFromScreen(typeScreen: String) {
        val bundle = Bundle()
        bundle.putString("type_screen", typeScreen)
        analytics.logEvent("my_info_screen", bundle)
    }

    /**
     * These contact and social clicks send no parameters.
     */
    override fun trackCallToBookTable() {
        analytics.logEvent("call_to_book_table", null)
    }

    override fun trackCallContact() {
        analytics.logEvent("call_contact", null)
    }

    override fun trackClickFindUs() {
        analytics.logEvent("click_find_us", null)
    }

    override fun trackSendFeedBack() {
        analytics.logEvent("send_feedback", null)
    }

    override fun trackClickInsta() {
        analytics.logEvent("click_insta", null)
    }
}
