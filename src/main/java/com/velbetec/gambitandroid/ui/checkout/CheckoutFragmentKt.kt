/*
 * Keys and tab indices for checkout: delivery is tab 0 and pickup is tab 1.
 */
package com.velbetec.gambitandroid.ui.checkout

internal val DELIVERY_BUNDLE_KEY: String = "DELIVERY_BUNDLE_KEY"

internal const val DELIVERY_TAB_POSITION: Int = 0

internal val PICKUP_MODEL_REQUEST_KEY: String = "PICKUP_MODEL_REQUEST_KEY"

internal val PICKUP_MODEL_BUNDLE_KEY: String = "PICKUP_MODEL_BUNDLE_KEY"

internal const val PICKUP_TAB_POSITION: Int = 1
