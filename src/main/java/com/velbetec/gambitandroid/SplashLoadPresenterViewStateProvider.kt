/*
 * Supplies Moxy with a fresh SplashLoadView$$State, which becomes the presenter's viewState.
 */
package com.velbetec.gambitandroid

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SplashLoadPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SplashLoadView$$State`()
    }
}
