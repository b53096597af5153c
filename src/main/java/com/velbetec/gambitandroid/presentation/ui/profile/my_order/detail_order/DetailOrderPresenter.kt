/*
 * Shows one order's details. It fetches the full order list from DataManager.getMyOrders and picks
 * the entry whose id equals idOrder. When no order has that id, the view goes back.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.my_order.detail_order

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.MyOrdersModel
import com.velbetec.gambitandroid.ui.profile.my_orders.detail_order.DetailOrderView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class DetailOrderPresenter(var api: DataManager) : MvpPresenter<DetailOrderView>() {
    /**
     * Holds the fetch subscription so onDestroy can cancel it.
     */
    private val composite = CompositeDisposable()

    fun getProducts(idOrder: String) {
        // Work runs on IO and results arrive on the main thread. Progress is hidden after success
        // or error, and errors reach showError through doOnError, so the empty onError only
        // absorbs them.
        composite += api.getMyOrders().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showError() }
            .subscribeBy(onError = {

            }, onSuccess = {
                val myOrdersModel: MyOrdersModel? = it.firstOrNull { item -> item.id == idOrder }
                if (myOrdersModel != null) {
                    // The first match wins if several orders share the id.
                    viewState.showProduct(myOrdersModel)
                } else viewState.goToBack()

            })
    }

    /**
     * clear() disposes the pending fetch but leaves composite able to take new subscriptions.
     */
    override fun onDestroy() {
        composite.clear()
    }
}
