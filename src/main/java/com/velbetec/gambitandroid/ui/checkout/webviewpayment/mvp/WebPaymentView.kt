/*
 * Declares the two callbacks the payment presenter sends to its view; commands are queued with
 * AddToEndStrategy, and the warning defaults to an empty string.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndStrategy::class)
interface WebPaymentView : MvpView {

    fun actionToScreen(screenStatus : Boolean, warning : String = "")

    fun showError()
}
