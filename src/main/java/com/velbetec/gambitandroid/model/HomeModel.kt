/*
 * Groups an active order, promotions, categories, products and promo products under their JSON
 * keys; only activeOrder and promoProducts are declared nullable.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class HomeModel(
    @SerializedName("activeOrder")
    val activeOrder: ActiveOrder?,
    @SerializedName("promotions")
    val promotions: List<Promotions>,
    @SerializedName("categories")
    val categories: List<Categories>,
    @SerializedName("products")
    val products: List<Products>,
    @SerializedName("promoProducts")
    val promoProducts: List<PromoProducts>?,
    )
