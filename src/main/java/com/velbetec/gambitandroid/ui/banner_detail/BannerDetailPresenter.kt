/*
 * Loads one promotion by id through DataManager and reports to the screen only through Moxy's
 * viewState, so calls made while no view is attached are replayed later. The request runs on the
 * io scheduler and its result arrives on the main thread. Progress is shown on subscribe and
 * hidden on both success and failure. Any error shows the no-internet panel. Every subscription is
 * held in compositeDisposable until onDestroy clears it.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import com.velbetec.gambitandroid.data.global.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class BannerDetailPresenter(
    var api: DataManager
) : MvpPresenter<BannerDetailView>() {


    /////////////// Variables //////////////////
    var compositeDisposable: CompositeDisposable = CompositeDisposable()


    /**
     * Each call starts a new request and adds it to compositeDisposable; earlier requests are not
     * cancelled.
     */
    fun getPromotion(promotionId: String) {

        // doOnSubscribe runs on the thread that calls getPromotion, because subscribeOn only moves
        // the upstream work.
        val single = api.getPromotion(promotionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doOnSuccess { viewState.hideProgress() }
            .doOnError {
                viewState.hideProgress()
                viewState.showNoInternet()
            }


        // Errors are already reported to the view in doOnError
        compositeDisposable += single.subscribeBy(onError = {

        }, onSuccess = {
            viewState.showPromotion(it)
        })


    }

    /**
     * clear disposes any request still running, so no callback reaches viewState after the
     * presenter is destroyed.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

}
