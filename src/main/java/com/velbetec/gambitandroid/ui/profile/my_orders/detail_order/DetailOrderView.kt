/*
 * Declares what a detail-order presenter can ask of its screen: progress, error, going back and
 * showing one MyOrdersModel. SkipStrategy means no call is ever replayed.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order

import com.velbetec.gambitandroid.model.MyOrdersModel
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface DetailOrderView: MvpView {
    fun showProgress ()
    fun hideProgress ()
    fun showError ()
    fun hideError ()
    fun goToBack ()
    fun showProduct (productList:MyOrdersModel)
}
