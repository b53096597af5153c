/*
 * Single-method callback that hands a modification id to its implementer.
 */
package com.velbetec.gambitandroid

interface GetModifierListener {
    fun getModifier(modificationId: String)
}
