/*
 * Declares what MyOrdersPresenter can ask the orders screen to show. Under AddToEndSingleStrategy,
 * only the latest call of each method is kept and replayed.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders

import com.velbetec.gambitandroid.model.MyOrdersModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MyOrdersView : MvpView{
    fun showProgress()
    fun hideProgress()
    fun showNoInternet()
    fun showOrders(orders: List<MyOrdersModel>)
}
