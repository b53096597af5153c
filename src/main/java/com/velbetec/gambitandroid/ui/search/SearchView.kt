/*
 * Declares what the search screen can be told to do, with Moxy strategies deciding replay. Every
 * method adds to the end by default, search results are skipped when no view is attached, and
 * paging keeps only its latest call.
 */
package com.velbetec.gambitandroid.ui.search

import com.velbetec.gambitandroid.model.Products
import java.util.ArrayList
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndStrategy::class)
interface SearchView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showProductsSearch(goods: ArrayList<Products>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPaging(list: List<Products>, isFromNoInternet: Boolean)

    fun showNoInternet()

    fun hideNoInternet()

    fun showProgress()

    fun hideProgress()

    fun showNoInternetPaging()

    fun hideNoInternerPaging()
}
