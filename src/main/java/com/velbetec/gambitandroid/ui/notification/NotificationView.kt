/*
 * Commands the notification screen accepts from NotificationPresenter. AddToEndSingleStrategy
 * keeps only the latest call of each command for replay to a view that attaches again.
 */
package com.velbetec.gambitandroid.ui.notification

import com.velbetec.gambitandroid.model.NotificationModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface NotificationView : MvpView {
    fun show(array: ArrayList<NotificationModel>)
    fun showProgress()
    fun hideProgress()
    fun showNoInternet()
    fun hideNoInternet()

    /**
     * NotificationPresenter passes true with an empty list when a page request failed.
     */
    fun showPaging(list: List<NotificationModel>,isFromNoInternet:Boolean)

}
