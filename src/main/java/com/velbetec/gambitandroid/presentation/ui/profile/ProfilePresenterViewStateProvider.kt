/*
 * Supplies Moxy with a new ProfileView$$State for ProfilePresenter, which stores view commands and
 * replays them to attached views.
 */
package com.velbetec.gambitandroid.presentation.ui.profile

import com.velbetec.gambitandroid.ui.profile.`ProfileView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ProfileView$$State`()
}
