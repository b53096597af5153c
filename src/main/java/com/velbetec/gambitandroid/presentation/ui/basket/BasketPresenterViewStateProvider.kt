/*
 * Supplies Moxy with the view state for BasketPresenter by returning a new BasketView$$State,
 * which holds and replays commands sent through viewState.
 */
package com.velbetec.gambitandroid.presentation.ui.basket

import com.velbetec.gambitandroid.ui.basket.`BasketView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BasketPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView? > {
        return `BasketView$$State`()
    }
}
