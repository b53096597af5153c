/*
 * Declares the four actions the comment screen's view accepts, and the annotation gives each of
 * them the AddToEndSingle replay strategy.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface CommentView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showNoInternet()
    fun goToBack()
}
