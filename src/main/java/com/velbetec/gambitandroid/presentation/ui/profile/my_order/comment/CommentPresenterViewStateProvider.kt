/*
 * Gives Moxy a new CommentView$$State for CommentPresenter, which records view commands and
 * replays them to attached views.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.my_order.comment

import com.velbetec.gambitandroid.ui.profile.my_orders.comment.`CommentView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CommentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CommentView$$State`()
    }

}
