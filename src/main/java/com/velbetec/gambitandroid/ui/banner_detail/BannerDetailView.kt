/*
 * Commands the presenter sends to the detail screen. AddToEndSingleStrategy applies to every
 * method: only the newest command of each type is kept for replay.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import com.velbetec.gambitandroid.model.Promotions
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BannerDetailView : MvpView {


    fun showPromotion(promotion: Promotions)
    fun showProgress()
    fun hideProgress()
    fun showNoInternet()
    fun hideNoInternet()
}
