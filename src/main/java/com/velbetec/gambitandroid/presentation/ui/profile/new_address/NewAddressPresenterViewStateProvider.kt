/*
 * Gives Moxy a new NewAddressView$$State for NewAddressPresenter, the object that records
 * viewState commands and replays them to attached views.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.new_address

import com.velbetec.gambitandroid.ui.checkout.new_address.`NewAddressView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `NewAddressPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NewAddressView$$State`()
    }
}
