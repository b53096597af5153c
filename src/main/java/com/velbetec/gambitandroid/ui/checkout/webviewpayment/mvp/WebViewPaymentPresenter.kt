/*
 * Checks an order's payment status and reports it to the view. getOrderPaymentInfo fetches the
 * order with the stored payment token on an IO thread and handles the result on the main thread.
 * It maps the result to actionToScreen, or to showError on failure. Subscriptions are held until
 * onDestroy clears them.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class WebViewPaymentPresenter (private val api: DataManager, private val sPref : PreferenceStorage) : MvpPresenter<WebPaymentView>() {

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun getOrderPaymentInfo(orderId : String) {
        compositeDisposable += api.getOrderInfo(orderId, sPref.paymentToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    viewState.showError()
                },
                onSuccess = { model ->
                    if (model.isPaid) {
                        // A paid order gets the default empty warning, while an unpaid one passes
                        // the warning text from the order model.
                        viewState.actionToScreen(true)
                    } else {
                        viewState.actionToScreen(false, model.warning)
                    }
                }
            )
    }

    override fun onDestroy() {
        // Clearing disposes pending requests, so no result reaches the view state once the
        // presenter is destroyed.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
