/*
 * Navigates from checkout to the address chooser with the given address to edit, plus the
 * fragment's price, verification flag and cutlery count; the other arguments match the
 * choose-address action's.
 */
package com.velbetec.gambitandroid.ui.checkout

import com.velbetec.gambitandroid.model.AddressModel

class CheckoutEditAddressAction(val fragment: CheckoutFragment) : (AddressModel) -> Unit {
    override fun invoke(address: AddressModel) {
        val navAction = CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
            0,
            fragment.price,
            address,
            false,
            false,
            fragment.isVerifiedClient,
            fragment.cutleryCount
        )
        fragment.navigateTo(navAction)
    }
}
