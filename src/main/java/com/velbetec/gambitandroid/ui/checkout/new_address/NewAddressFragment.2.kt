package com.velbetec.gambitandroid.ui.checkout.new_address

/**
 * The key constant's value equals its name. Both sides of the result exchange must use it.
 */
private const val CURRENT_CHOSEN_ADDRESS_REQUEST_KEY: String = "CURRENT_CHOSEN_ADDRESS_REQUEST_KEY"

private const val CURRENT_CHOSEN_ADDRESS_COORDINATES: String = "CURRENT_CHOSEN_ADDRESS_COORDINATES"
