/*
 * Drives the profile screen: it loads the profile and logs out through DataManager, sends screen
 * names to Analytics, and passes results to ProfileView through Moxy's viewState. Each request
 * runs on the io scheduler and delivers on the Android main thread. It shows progress when
 * subscribed and hides it when finished. Every request joins one CompositeDisposable, which
 * onDestroy disposes to cancel pending requests.
 */
package com.velbetec.gambitandroid.presentation.ui.profile

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.ui.profile.ProfileView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class ProfilePresenter(
        var api: DataManager,
        val analytics: Analytics
) : MvpPresenter<ProfileView>() {

    /**
     * Holds every subscription started here. After onDestroy disposes it, RxJava disposes anything
     * added later straight away.
     */
    var compositeDisposable = CompositeDisposable()

    /**
     * Moxy calls this once per presenter, not on every view re-creation; a re-created view gets
     * the profile again from ProfileFragment.onResume.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getProfileData()
    }

    fun getProfileData() {
        // Any failure shows the no-internet state, not only network faults. doAfterTerminate hides
        // progress after success or error, but not when the request is disposed.
        compositeDisposable += api.getProfileData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .doOnError { viewState.showNoInternet() }
                .subscribeBy(
                        // the error is already reported in doOnError
                        onError = {},
                        onSuccess = { viewState.showProfile(it) })
    }

    fun logout(deviceId:String) {
        // On completion the view clears its profile data. On error it shows the no-internet state
        // and clearDataProfile is not called.
        compositeDisposable += api.logOut(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        viewState.clearDataProfile()
                     }

                    override fun onError(e: Throwable) {
                        viewState.showNoInternet()
                    }
                })
    }

    fun myInfoScreen(typeScreen:String) {
        // Only forwards typeScreen to analytics and sends nothing to viewState.
        analytics.trackFromScreen(typeScreen)
    }

    override fun onDestroy() {
        // Cancels any running profile or logout request. Their hideProgress callbacks do not run
        // after this.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
