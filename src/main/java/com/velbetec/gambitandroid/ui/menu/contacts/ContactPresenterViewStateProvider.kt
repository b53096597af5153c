/*
 * Supplies ContactPresenter with a new ContactView$$State, through which all its viewState calls
 * pass.
 */
package com.velbetec.gambitandroid.ui.menu.contacts

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ContactPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ContactView$$State`()

}
