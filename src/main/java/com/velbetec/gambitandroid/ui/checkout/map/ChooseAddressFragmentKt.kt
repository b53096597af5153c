/*
 * Holds two zoom levels, fragment-result key strings and a fixed map Point. The constants are
 * private to this file, while MHK_COORDINATES is internal and readable anywhere in the module.
 */
package com.velbetec.gambitandroid.ui.checkout.map

import com.yandex.mapkit.geometry.Point

private const val ZOOM_DELIVERY_STATE = 17F
private const val ZOOM_MY_COORDINATES = 12F

private const val PICKUP_MODEL_REQUEST_KEY = "PICKUP_MODEL_REQUEST_KEY"
private const val PICKUP_MODEL_BUNDLE_KEY = "PICKUP_MODEL_BUNDLE_KEY"
private const val DELIVERY_BUNDLE_KEY = "DELIVERY_BUNDLE_KEY"

private const val CURRENT_CHOSEN_ADDRESS_REQUEST_KEY = "CURRENT_CHOSEN_ADDRESS_REQUEST_KEY"
private const val CURRENT_CHOSEN_ADDRESS_COORDINATES = "CURRENT_CHOSEN_ADDRESS_COORDINATES"

internal val MHK_COORDINATES = Point(42.95182899961892, 47.501277000000016)
