/*
 * Loads contacts once, when the first view attaches, and reports results through viewState, which
 * stores them for views attached later; the tap handlers only forward to analytics.
 */
package com.velbetec.gambitandroid.ui.menu.contacts

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class ContactPresenter(var api: DataManager, val analytics: Analytics) : MvpPresenter<ContactView>() {

    var compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadContacts()
    }

    private fun loadContacts() {
        // The request runs on the IO scheduler and results arrive on the main thread; hideError
        // and showProgress run at subscribe and hideProgress after success or failure, so an error
        // leaves the error view shown and progress hidden.
        compositeDisposable += api.getContacts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.hideError(); viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showError() }
            .subscribe({
                viewState.showContact(it)
            }, {

            })
    }
    fun callContact(){
        analytics.trackCallContact()
    }
    fun clickInsta(){
        analytics.trackClickInsta()
    }
    fun clickFindUs(){
        analytics.trackClickFindUs()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
