/*
 * Gives Moxy a new ProfilePhoneView$$State for ProfilePhonePresenter, which records viewState
 * calls such as goToSms and error and replays them to attached views.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.number_input

import com.velbetec.gambitandroid.ui.profile.number.`ProfilePhoneView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ProfilePhonePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfilePhoneView$$State`()
    }
}
