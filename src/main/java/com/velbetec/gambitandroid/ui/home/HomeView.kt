/*
 * Declares the calls a home-screen presenter makes on its view. Its StateStrategyType annotations
 * also tell Moxy which of those calls to keep for replay to views that attach later.
 */
package com.velbetec.gambitandroid.ui.home

import com.velbetec.gambitandroid.model.ActiveOrder
import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.PromoProducts
import com.velbetec.gambitandroid.model.Promotions
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The type-level annotation makes AddToEndSingleStrategy the default for every method without its
 * own annotation, so each such method keeps only its latest call.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface HomeView : MvpView {

    fun showActiveOrder(activeOrder: ActiveOrder?)

    fun showBanner(bannerArray: List<Promotions>)

    fun showMinimalAppVersion()

    fun showCategories(categories: List<Categories>)

    fun showProduct(products: List<Products>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPromoProducts(products: List<PromoProducts>, currentTimestamp: Long)

    /**
     * The progress, goods-progress and showNoInternet calls use SkipStrategy, so they reach only
     * views that are attached at the moment of the call.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showProgress()

    @StateStrategyType(SkipStrategy::class)
    fun hideProgress()

    fun showTabProduct(products: List<Products>)

    @StateStrategyType(SkipStrategy::class)
    fun showGoodsProgress()

    @StateStrategyType(SkipStrategy::class)
    fun hideGoodsProgress()

    fun showActionProgress()

    fun hideActionProgress()

    @StateStrategyType(SkipStrategy::class)
    fun showNoInternet()

    fun hideNoInterner()

    fun showNoInternetNoLoader()

    fun hideNoInternerPaging()

    fun showPaging(list: List<Products>, isFromNoInternet: Boolean)

    fun setPriceForGoodsBasket(list: List<Products>)

    fun actionToOrderCompleteScreen()
}
