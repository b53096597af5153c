/*
 * Handles an address chosen on checkout: clears the pending address id, checks coordinates only
 * for a non-null address, then applies the selection and shows delivery content.
 */
package com.velbetec.gambitandroid.ui.checkout

import com.velbetec.gambitandroid.model.AddressModel

class CheckoutAddressSelectedListener(val fragment: CheckoutFragment) : (AddressModel?) -> Unit {
    override fun invoke(address: AddressModel?) {
        fragment.changedOrAddedAddressId = null

        if (address != null) {
            fragment.presenter.checkDeliveryAddressCoordinates(address)
        }
        fragment.selectAddressForRequest(address)
        fragment.showDeliveryContent()
    }
}
