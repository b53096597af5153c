/*
 * Gives Moxy a new OrderCompletionView$$State each time the presenter needs its command-recording,
 * replaying view state.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderCompletionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `OrderCompletionView$$State`()
    }

}
