/*
 * Drives the order completion screen: on first attach it loads the payment types and the current
 * order's warning, and later sends the user's chosen payment type for that same order. Every
 * request runs on the io scheduler and reports back on the main thread through viewState. Each
 * subscription goes into compositeDisposable so onDestroy can cancel it. The order id is read from
 * sPref.orderId, so it must be stored before the view first attaches.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.ChangedPaymentType
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

@InjectViewState
class OrderCompletionPresenter(val api: DataManager,
                               val sPref: PreferenceStorage) : MvpPresenter<OrderCompletionView>() {

    /**
     * Holds every subscription; clear() in onDestroy disposes them so no callback reaches
     * viewState after the presenter is gone.
     */
    var compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getPaymentTypes()
        getOrderPaymentInfo(sPref.orderId)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Progress shows on subscribe and hides after both success and error, because doAfterTerminate
     * runs in either case.
     */
    private fun getPaymentTypes() {
        api.getPaymentTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }.apply {
                    compositeDisposable += subscribeBy(
                            onError = { viewState.showError() },
                            onSuccess = { viewState.getPaymentTypes(it.paymentTypes) }
                    )
                }
    }

    /**
     * Serialises ChangedPaymentType into a JSON request body; completion without a value moves the
     * view to the thank-you screen, and any error shows the error instead.
     */
    fun changePaymentType(paymentType: String, changeSum: String) {
        val orderId = sPref.orderId
        api.changePaymentType(orderId, Gson()
                .toJson(ChangedPaymentType(paymentType, changeSum))
                .toRequestBody(APPLICATION_JSON_HEADER.toMediaTypeOrNull()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }.apply {
                    compositeDisposable += subscribeBy(
                            onError = { viewState.showError() },
                            onComplete = { viewState.actionToThankScreen() }
                    )
                }

    }


    /**
     * Has no progress callbacks, so at first attach only getPaymentTypes drives the spinner; the
     * response's warning goes straight to showWarning.
     */
    private fun getOrderPaymentInfo(orderId: String) {
        api.getOrderInfo(orderId, sPref.paymentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).apply {
                    compositeDisposable += subscribeBy(
                            onError = { viewState.showError() },
                            onSuccess = { viewState.showWarning(it.warning) }
                    )
                }
    }


    private companion object {
        @Deprecated("")
        private const val APPLICATION_JSON_HEADER = "application/json"
    }
}
