/*
 * Wraps the product list that Gson maps from the "products" key.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class BasketProducts(
    @SerializedName("products") var products: List<Products>
)
