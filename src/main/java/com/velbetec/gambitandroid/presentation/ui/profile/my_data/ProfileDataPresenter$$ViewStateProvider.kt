package com.velbetec.gambitandroid.presentation.ui.profile.my_data

import com.velbetec.gambitandroid.ui.profile.data.`ProfileDataView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfileDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ProfileDataView$$State`()
}
