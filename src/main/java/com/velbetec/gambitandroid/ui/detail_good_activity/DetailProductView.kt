/*
 * Declares the commands the detail presenter sends to its screen, and the class-level
 * AddToEndSingleStrategy keeps only the latest call of each kind for replay.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import com.velbetec.gambitandroid.model.Products
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DetailProductView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showNoInternet()
    fun hideNoInternet()
    fun showProducts(array: ArrayList<Products>)
}
