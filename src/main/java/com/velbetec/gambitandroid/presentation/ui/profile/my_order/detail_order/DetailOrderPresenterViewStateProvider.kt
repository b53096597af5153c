/*
 * Gives Moxy a new DetailOrderView$$State for DetailOrderPresenter, which records view commands
 * and replays them to attached views.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.my_order.detail_order

import com.velbetec.gambitandroid.ui.profile.my_orders.detail_order.`DetailOrderView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DetailOrderPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DetailOrderView$$State`()
    }

}
