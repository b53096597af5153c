/*
 * Gives Moxy the view-state object for BookTablePresenter, a new BookTableView$$State on each
 * call.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BookTablePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? =
        `BookTableView$$State`()
}
