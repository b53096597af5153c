/*
 * Gives Moxy a new DetailProductView$$State on each getViewState call, the object that queues
 * commands for DetailProductView.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DetailProductPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DetailProductView$$State`()
    }
}
