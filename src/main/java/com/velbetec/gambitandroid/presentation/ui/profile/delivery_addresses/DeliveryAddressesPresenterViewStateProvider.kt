/*
 * Gives Moxy a new DeliveryAddressView$$State for DeliveryAddressesPresenter, which stores view
 * commands and replays them to attached views.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.delivery_addresses

import com.velbetec.gambitandroid.ui.profile.delivery_address.`DeliveryAddressView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DeliveryAddressesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DeliveryAddressView$$State`()
}
