package com.velbetec.gambitandroid.presentation.ui.search

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.ui.search.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SearchPresenter(var api: DataManager) : MvpPresenter<SearchView>() {

    var compositeDisposable = CompositeDisposable()

    /**
     * The first page of a new query replaces the results.
     */
    fun getSearch(query: String, page: Int) {
        compositeDisposable += api.getSearch(query, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .subscribeBy(
                onError = {
                    viewState.showNoInternet()
                },
                onSuccess = {
                    viewState.hideNoInternet()
                    viewState.showProductsSearch(ArrayList(it))
                }
            )
    }

    /**
     * A further page is appended; a failed page comes as an empty list with the flag set.
     */
    fun getPaging(query: String, page: Int) {
        compositeDisposable += api.getSearch(query, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    viewState.showNoInternetPaging()
                    viewState.showPaging(ArrayList(), true)
                },
                onSuccess = {
                    viewState.showPaging(it, false)
                }
            )
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
