/*
 * Tells Moxy how to fill the presenter field of WebViewPaymentFragment. getPresenterFields returns
 * a single PresenterField named "presenter" for WebViewPaymentPresenter, with a null tag. Its
 * providePresenter calls the fragment's @ProvidePresenter method, and bind casts the created
 * instance and assigns it to the fragment's lateinit field.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment

import com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp.WebViewPaymentPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

@Suppress(
        "CAST_NEVER_SUCCEEDS",
        "USELESS_CAST",
        "UNCHECKED_CAST",
        "HasPlatformType")
class `WebViewPaymentFragment$$PresentersBinder` : moxy.PresenterBinder<WebViewPaymentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in WebViewPaymentFragment>> =
            mutableListOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<WebViewPaymentFragment>("presenter",
        null,
        WebViewPaymentPresenter::class.java) {
        override fun bind(target: WebViewPaymentFragment,
        presenter: MvpPresenter<*>) {
            target.presenter = presenter as WebViewPaymentPresenter
        }

        override fun providePresenter(delegateTarget: WebViewPaymentFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
