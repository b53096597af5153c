/*
 * Loads the user's orders once a view first attaches and passes them to showOrders. The request
 * runs on the IO scheduler and updates the view on the main thread. Progress shows for the
 * duration of the call, and any error is reported as a no-internet state.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.my_order

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrdersView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class MyOrdersPresenter(var api: DataManager): MvpPresenter<MyOrdersView>() {
    var compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getProfileData()
    }

    /**
     * Despite its name this requests orders, not profile data. It is public, so a view can call it
     * again to reload, and each call adds another subscription.
     */
    fun getProfileData() {
        compositeDisposable += api.getMyOrders()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showNoInternet() }
            .subscribeBy(
                onError = { },
                onSuccess = { viewState.showOrders(it) }
            )
    }
}
