/*
 * Declares the only screen command the presenter issues. The strategy means only the latest list
 * is replayed to a view that reattaches.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke

import com.velbetec.gambitandroid.model.Houses
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BookTableView : MvpView {

    fun showBookTable (houses:ArrayList<Houses>)

}
