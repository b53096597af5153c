/*
 * Loads the user's favorite products and sends them to the view, and handles deleting one or all
 * favorites. On the first attach, a non-empty stored token makes it fetch favorites from the
 * server. Otherwise it sends the locally saved favorite ids to the basket delivery price request
 * and shows the products returned in that response. Every request follows the same pattern: work
 * runs on the io scheduler and results arrive on the main thread. Progress is shown on subscribe
 * and hidden when the request ends. An error shows the no-internet screen, and a success hides it
 * and shows the empty screen if the list is empty. Each subscription goes into one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.velbetec.gambitandroid.presentation.ui.favorite

import android.util.Log

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.ui.favorite.FavoriteView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class FavoritePresenter(
        var api: DataManager,
        var favorite: FavoriteClass,
        var analytics: Analytics,
        var sPref: PreferenceStorage
) :
        MvpPresenter<FavoriteView>() {
    /**
     * Collects every request subscription so that onDestroy can dispose any that are still
     * running.
     */
    var compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The token decides the data source: with a token the server keeps the list, and with an
        // empty token the ids stored on the device are used.
        if (sPref.token.isNotEmpty()){
            getFavoriteFromApi()
        }else{
            getFavoriteFromIds()
        }
    }

    fun getFavoriteFromApi() {
        compositeDisposable += api.getFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .doOnError{
                    viewState.showNoInternet()
                }
                .subscribeBy(
                        onError = { Log.e("errorgetFavoriteFromApi", it.message.toString()) },
                        onSuccess = {
                            viewState.showProductsFavoriteFromApi(it.toCollection(ArrayList()))
                            viewState.hideNoInternet()
                            showEmptyScreen(it)
                        }
                )
    }

    fun getFavoriteFromIds() {
        // For example, stored ids 3, 7 and 12 become the string "3,7,12"; with no stored ids an
        // empty string is still sent.
        getFavorite(favorite.getSharedProductsFavoriteIds().joinToString(","))
    }

    private fun getFavorite(ids: String) {
        // Only the products field of this response is used, and it goes to
        // showProductsFavoriteLocal rather than the server-list method.
        compositeDisposable += api.getBasketDeliveryPrice(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .doOnError{
                    viewState.showNoInternet()
                }
                .subscribeBy(
                        onError = { },
                        onSuccess = {
                            viewState.showProductsFavoriteLocal(it.products.toCollection(ArrayList()))
                            viewState.hideNoInternet()
                            showEmptyScreen(it.products)
                        }
                )
    }

    /**
     * The list in the response replaces what the view shows, so after a deletion the screen
     * matches what the server returned.
     */
    fun deleteFavorite(ids: String){
        compositeDisposable += api.deleteFavorites(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .doOnError{
                    viewState.showNoInternet()
                }
                .subscribeBy(
                        onError = { },
                        onSuccess = {
                            viewState.showProductsFavoriteFromApi(it.toCollection(ArrayList()))
                            viewState.hideNoInternet()
                            showEmptyScreen(it)
                        }
                )
    }

    /**
     * Follows the same path as deleteFavorite; the returned list, typically empty, triggers the
     * empty screen through showEmptyScreen.
     */
    fun deleteAllFavorite(){
        compositeDisposable += api.deleteAllFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .doOnError{
                    viewState.showNoInternet()
                }
                .subscribeBy(
                        onError = { },
                        onSuccess = {
                            viewState.showProductsFavoriteFromApi(it.toCollection(ArrayList()))
                            viewState.hideNoInternet()
                            showEmptyScreen(it)
                        }
                )
    }

    override fun onDestroy() {
        // Disposing first stops pending requests before the presenter is torn down, so their
        // callbacks no longer reach viewState.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Only an empty list leads to a view call; a non-empty list makes no call here.
     */
    private fun showEmptyScreen(products: List<Products>) {
        if (products.isEmpty()) {
            viewState.showEmptyScreen()
        }
    }



}
