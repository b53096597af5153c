/*
 * Declares the commands the favorite screen receives, including showEmptyScreen and separate
 * showProductsFavoriteLocal and showProductsFavoriteFromApi calls, and AddToEndSingleStrategy
 * keeps only the latest call of each.
 */
package com.velbetec.gambitandroid.ui.favorite

import com.velbetec.gambitandroid.model.Products
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface FavoriteView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showNoInternet()
    fun hideNoInternet()
    fun showEmptyScreen()
    fun showProductsFavoriteLocal(array:ArrayList<Products>)
    fun showProductsFavoriteFromApi(favoriteList:List<Products>)
}
