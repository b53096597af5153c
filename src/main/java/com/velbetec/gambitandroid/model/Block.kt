/*
 * Plain data holder for a name, an image and a product id string.
 */
package com.velbetec.gambitandroid.model

data class Block(
    val name: String,
    val image: String,
    val productId: String
)
