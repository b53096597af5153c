/*
 * Gives Moxy a new DetailGoodView$$State each time a view state is requested for
 * DetailGoodPresenter, so each presenter instance gets its own state object.
 */
package com.velbetec.gambitandroid.presentation.ui.detail_good

import com.velbetec.gambitandroid.ui.detail_good.`DetailGoodView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DetailGoodPresenter$$ViewStateProvider` : ViewStateProvider() {

    // Новая реализация DetailGoodView$$State для создания новых стейтов:
    public override fun getViewState(): MvpViewState<out MvpView> {
        return `DetailGoodView$$State`()
    }
}
