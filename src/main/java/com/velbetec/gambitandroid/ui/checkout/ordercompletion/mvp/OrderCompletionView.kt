package com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp

import com.velbetec.gambitandroid.model.PaymentTypes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each command is appended to the history and replayed in order to every newly attached view,
 * except showError, which runs once.
 */
@StateStrategyType(AddToEndStrategy::class)
interface OrderCompletionView : MvpView {
    fun getPaymentTypes(listPaymentTypes: List<PaymentTypes>)
    fun showProgress()
    fun hideProgress()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError()
    fun actionToThankScreen()
    fun showWarning(warning: String?)
}
