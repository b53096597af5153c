/*
 * A single shared callback that does nothing when invoked.
 */
package com.velbetec.gambitandroid.ui.checkout

object CheckoutAlertOkAction : () -> Unit {
    override fun invoke() {
    }
}
