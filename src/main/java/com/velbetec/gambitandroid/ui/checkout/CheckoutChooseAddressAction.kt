/*
 * Navigates from checkout to the address chooser with null in place of an address, passing the
 * fragment's price, verification flag and cutlery count.
 */
package com.velbetec.gambitandroid.ui.checkout

class CheckoutChooseAddressAction(val fragment: CheckoutFragment) : () -> Unit {
    override fun invoke() {
        val navAction = CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
            0,
            fragment.price,
            null,
            false,
            false,
            fragment.isVerifiedClient,
            fragment.cutleryCount
        )
        fragment.navigateTo(navAction)
    }
}
