package com.velbetec.gambitandroid.presentation.ui.profile.my_order

import com.velbetec.gambitandroid.ui.profile.my_orders.`MyOrdersView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyOrdersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MyOrdersView$$State`()
}
