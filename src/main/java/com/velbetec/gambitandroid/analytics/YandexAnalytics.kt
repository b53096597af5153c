/*
 * Reports the same events as the Firebase tracker to AppMetrica through the static YandexMetrica
 * API, passing a HashMap of parameters in place of a Bundle. Event names and keys match, except
 * that the screen key is typeScreen and the checkout event sends price without value. Events with
 * no parameters use the one-argument reportEvent. Only this tracker overrides sendPriceOrder,
 * which reports the order total as a revenue record.
 */
package com.velbetec.gambitandroid.analytics

import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products
import com.yandex.metrica.Revenue
import com.yandex.metrica.YandexMetrica
import java.util.Currency

class YandexAnalytics: Analytics {
    override fun addToBasket(product: Products) {
        // The map's value type Any is non-null, which is why each nullable product field needs an
        // elvis fallback before it goes in.
        val params = HashMap<String, Any>()
        params["quantity"] = product.count
        params["item_category"] = product.categoryName ?: ""
        params["item_category_id"] = product.categoryId ?: 0
        params["item_name"] = product.name
        params["item_id"] = product.id
        params["price"] = product.price
        // As with the Firebase event, value is the unit price whatever the quantity.
        params["value"] = product.price
        params["currency"] = "RUB"
        YandexMetrica.reportEvent("add_to_cart", params)
    }

    override fun eCommercePurchase(price: Int, orderId: String) {
        val params = HashMap<String, Any>()
        // Doubles here, so a purchase of 1500 is sent as 1500.0 under both price and value.
        params["price"] = price.toDouble()
        params["value"] = price.toDouble()
        params["transaction_id"] = orderId
        params["currency"] = "RUB"
        YandexMetrica.reportEvent("ecommerce_purchase", params)
    }

    override fun beginCheckout(price: Int) {
        val params = HashMap<String, Any>()
        params["price"] = price.toDouble()
        // Only price and currency are sent for checkout, with no value key.
        params["currency"] = "RUB"
        YandexMetrica.reportEvent("begin_checkout", params)
    }
    override fun searchEvent(query: String) {
        val params = HashMap<String, Any>()
        params["search_term"] = query
        YandexMetrica.reportEvent("view_search_results", params)
    }

    override fun viewCategory(category: Categories) {
        val params = HashMap<String, Any>()
        params["item_category"] = category.name
        params["item_category_id"] = category.id
        YandexMetrica.reportEvent("view_item_list", params)
    }

    override fun viewProduct(product: Products) {
        val params = HashMap<String, Any>()
        params["item_category"] = product.categoryName ?: ""
        params["item_category_id"] = product.categoryId ?: 0
        params["item_name"] = product.name
        params["item_id"] = product.id
        params["price"] = product.price
        params["currency"] = "RUB"
        YandexMetrica.reportEvent("view_item", params)
    }

    override fun makeOrderClicked() {
        // No map is built for this event, so the name-only overload is used.
        YandexMetrica.reportEvent("order_click")
    }

    override fun orderError(message: String) {
        val params = HashMap<String, Any>()
        params["name"] = message
        YandexMetrica.reportEvent("order_error", params)
    }

    override fun orderServerError(message: String) {
        val params = HashMap<String, Any>()
        params["name"] = message
        YandexMetrica.reportEvent("order_error_server", params)
    }

    override fun addToFavorites(product: Products) {
        val params = HashMap<String, Any>()
        params["item_category"] = product.categoryName ?: ""
        params["item_category_id"] = product.categoryId ?: 0
        params["item_name"] = product.name
        params["item_id"] = product.id
        params["price"] = product.price
        params["currency"] = "RUB"
        YandexMetrica.reportEvent("add_to_favorites", params)
    }

    override fun trackFromScreen(typeScreen: String) {
        val params = HashMap<String, Any>()
        // This key is camel case, while Firebase logs the same screen type as type_screen.
        params["typeScreen"] = typeScreen
        YandexMetrica.reportEvent("my_info_screen", params)
    }

    override fun trackCallToBookTable() {
        YandexMetrica.reportEvent("call_to_book_table")
    }

    override fun trackCallContact() {
        YandexMetrica.reportEvent("call_contact")
    }

    override fun trackClickFindUs() {
        YandexMetrica.reportEvent("click_find_us")
    }

    override fun trackSendFeedBack() {
        YandexMetrica.reportEvent("send_feedback")
    }

    override fun trackClickInsta() {
        YandexMetrica.reportEvent("click_insta")
    }

    /**
     * A total of 1500 becomes 1_500_000_000 micros. Long arithmetic holds totals up to about 9.2
     * trillion before the product overflows.
     */
    override fun sendPriceOrder(numberOrder: String, priceOrder: Long) {
        // Revenue is given in micros of the currency unit.
        val revenue = Revenue.newBuilderWithMicros(priceOrder * 1_000_000, Currency.getInstance("RUB"))
            .withProductID(numberOrder)
            .withQuantity(1)
            .withPayload("ANDROID")
            .build()
        // Each order is one revenue record with quantity 1, the order number as product id and
        // ANDROID as payload.
        YandexMetrica.reportRevenue(revenue)
    }
}
