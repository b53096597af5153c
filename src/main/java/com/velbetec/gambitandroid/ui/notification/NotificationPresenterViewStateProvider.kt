/*
 * Supplies Moxy with a new NotificationView$$State object on each request for
 * NotificationPresenter's view state.
 */
package com.velbetec.gambitandroid.ui.notification

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NotificationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NotificationView$$State`()
    }
}
