/*
 * Loads notifications from DataManager for a Moxy view. The first page loads when a view first
 * attaches, and further pages load through getPaging. Each request runs on the io scheduler and
 * delivers on the main thread. All subscriptions go into one CompositeDisposable that is disposed
 * with the presenter.
 */
package com.velbetec.gambitandroid.ui.notification

import com.velbetec.gambitandroid.data.global.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class NotificationPresenter(var api: DataManager) : MvpPresenter<NotificationView>() {


    var compositeDisposable = CompositeDisposable()


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getNotification()
    }

    fun getPaging(pagingPos:Int) {
        // Paging shows no progress. A failed page is reported as an empty list with the flag true,
        // so the view can tell it apart from a real empty page.
        compositeDisposable += api.getNotification(pagingPos)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doAfterTerminate {}
            .doOnError {  }
            .subscribeBy(
                onError = {
                    viewState.showPaging(ArrayList(), true)
                },
                onSuccess = {
                    viewState.showPaging(it, false)

                }
            )
    }


    private fun getNotification() {
        // Progress is shown on subscribe and hidden after success or error; a failure shows the
        // no-internet state instead of a list.
        compositeDisposable += api.getNotification()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .subscribe({
                viewState.show(it)
            },
            {
                viewState.showNoInternet()
            }
            )
    }

    override fun onDestroy() {
        // Disposing cancels pending requests so their callbacks no longer reach viewState after
        // the presenter is gone.
        compositeDisposable.dispose()
        super.onDestroy()
    }

}
