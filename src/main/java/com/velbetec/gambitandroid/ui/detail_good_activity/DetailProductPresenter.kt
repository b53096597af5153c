/*
 * Fetches products for one id through DataManager on the IO scheduler and hands them to the view
 * on the main thread, showing progress during the request and the no-internet state on error.
 * Every request is added to one CompositeDisposable, which onDestroy disposes.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.Products
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class DetailProductPresenter(
    var api: DataManager,
) : MvpPresenter<DetailProductView>() {

    var compositeDisposable = CompositeDisposable()

    fun getProduct(id: String) {
        // Each call starts a new request, and earlier requests in the container are not cancelled.
        compositeDisposable += api.getProducts(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                viewState.showProgress()
            }
            .doAfterTerminate {
                // Runs after either success or error, so progress is hidden on both outcomes.
                viewState.hideProgress()
            }
            .doOnError {
                viewState.showNoInternet()
            }
            .subscribeBy(onSuccess = {
                viewState.showProducts(it.toCollection(arrayListOf()))
            },
                onError = {
                    // already shown to the user in doOnError
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
