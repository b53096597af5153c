/*
 * Loads the bookable venues once, when the first view attaches, and passes them to the view state.
 * It also forwards two analytics events from the activity. Subscriptions live in
 * compositeDisposable until onDestroy.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class BookTablePresenter(var api: DataManager, val analytics: Analytics) : MvpPresenter<BookTableView>() {

    var compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        getBookTable()
    }

    private fun getBookTable() {

        // The request runs on the io scheduler, and its result is delivered on the main thread,
        // where view updates must happen.
        val disposable = api.getTableBooking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                }
                .doAfterTerminate {
                }
                .subscribe({
                    viewState.showBookTable(it)
                }, {})

        // Stored here so that onDestroy can cancel a request that is still in flight.
        compositeDisposable += disposable
    }

    fun callToBookTable(){
        analytics.trackCallToBookTable()
    }

    fun clickFindUs() {
        analytics.trackClickFindUs()
    }

    override fun onDestroy() {
        // clear() disposes pending subscriptions but keeps the container usable.
        compositeDisposable.clear()
        super.onDestroy()
    }


}
