/*
 * Tells Moxy which view-state class backs CheckoutPresenter. Each call returns a new
 * CheckoutView$$State that records and replays view commands.
 */
package com.velbetec.gambitandroid.presentation.ui.checkout

import com.velbetec.gambitandroid.ui.checkout.`CheckoutView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `CheckoutPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CheckoutView$$State`()
    }
}
