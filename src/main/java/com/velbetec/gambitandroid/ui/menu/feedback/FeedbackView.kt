/*
 * Declares the feedback screen's callbacks used by FeedbackPresenter. The interface-level
 * AddToEndSingleStrategy makes the view state keep only the newest call of each method for replay.
 */
package com.velbetec.gambitandroid.ui.menu.feedback

import com.velbetec.gambitandroid.model.TypeFeedbackModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface FeedbackView : MvpView {

    fun showProgress()

    fun hideProgress()

    /**
     * Receives the failed request's error message, or an empty string when the error has none.
     */
    fun showNoInternet(message: String)

    fun showFeedbackTypes(list: List<TypeFeedbackModel>)

    fun goToBack()

}
