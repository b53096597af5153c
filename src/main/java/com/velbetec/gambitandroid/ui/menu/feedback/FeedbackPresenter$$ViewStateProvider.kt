/*
 * Supplies Moxy with the view state for FeedbackPresenter, and builds a new FeedbackView$$State on
 * each call.
 */
package com.velbetec.gambitandroid.ui.menu.feedback

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedbackView$$State`()
    }
}
