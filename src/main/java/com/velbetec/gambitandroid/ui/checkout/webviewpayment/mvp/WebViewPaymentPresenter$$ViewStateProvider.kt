/*
 * Supplies Moxy with a new WebPaymentView$$State as the view state for WebViewPaymentPresenter.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WebViewPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState() : MvpViewState<out MvpView> {
        return `WebPaymentView$$State`()
    }
}
