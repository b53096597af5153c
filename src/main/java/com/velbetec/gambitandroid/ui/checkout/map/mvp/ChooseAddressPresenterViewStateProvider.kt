/*
 * Gives Moxy the view state that backs ChooseAddressPresenter, built on request.
 */
package com.velbetec.gambitandroid.ui.checkout.map.mvp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChooseAddressPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // Each call builds a new instance, because nothing is cached here.
        return `ChooseAddressView$$State`()
    }
}
