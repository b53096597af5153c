package com.velbetec.gambitandroid.di.components.webviewpayment

import com.velbetec.gambitandroid.ui.checkout.webviewpayment.WebViewPaymentFragment

import dagger.Subcomponent

/**
 * Has no scope and no modules; all bindings come from the parent graph.
 */
@Subcomponent
interface WebViewPaymentComponent {

    fun inject(fragment: WebViewPaymentFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): WebViewPaymentComponent
    }
}
