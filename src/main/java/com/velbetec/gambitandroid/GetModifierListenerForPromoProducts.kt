/*
 * Separate single-method callback with the same shape as GetModifierListener, passing a
 * modification id.
 */
package com.velbetec.gambitandroid

interface GetModifierListenerForPromoProducts {
    fun getModifierPromoProduct(modificationId: String)
}
