/*
 * Gives Moxy a new FavoriteView$$State for each FavoritePresenter that asks for one, so no two
 * presenters share a state object.
 */
package com.velbetec.gambitandroid.presentation.ui.favorite

import com.velbetec.gambitandroid.ui.favorite.`FavoriteView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoritePresenter$$ViewStateProvider` : ViewStateProvider() {

    // Новая реализация FavoriteView$$State для создания новых стейтов:
    public override fun getViewState(): MvpViewState<out MvpView> {
        return `FavoriteView$$State`()
    }
}
