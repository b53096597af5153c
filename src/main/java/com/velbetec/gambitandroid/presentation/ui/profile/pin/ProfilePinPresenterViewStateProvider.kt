/*
 * Supplies Moxy with the view state for ProfilePinPresenter; each getViewState call builds a new
 * ProfilePinView$$State.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.pin

import com.velbetec.gambitandroid.ui.profile.pin.`ProfilePinView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ProfilePinPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfilePinView$$State`()
    }

}
