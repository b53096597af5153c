package com.velbetec.gambitandroid.ui.checkout.map.mvp

/**
 * Private to this file, so only the presenter code here can use it.
 */
private const val RUSSIA_LOCALITY = "Россия"
