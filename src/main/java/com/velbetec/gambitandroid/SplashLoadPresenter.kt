/*
 * Runs the splash network calls on the io scheduler and delivers their results on the main thread.
 * Every subscription is held in one CompositeDisposable. Push registration chains into
 * getProfileData, and profile loading always ends in navigateToMain, so each outcome leaves the
 * splash.
 */
package com.velbetec.gambitandroid

import com.velbetec.gambitandroid.data.global.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SplashLoadPresenter(var api: DataManager) : MvpPresenter<SplashLoadView>() {

    val compositeDisposable = CompositeDisposable()

    fun registrationDeviceForPush(deviceId: String, deviceToken: String) {
        // doAfterTerminate runs after either onComplete or onError, so a failed registration still
        // moves on to loading the profile. The empty handlers absorb the error so it is not
        // rethrown.
        compositeDisposable += api.registrationDeviceForPush(deviceId, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    getProfileData()
                }
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {

                    }
                    override fun onError(error: Throwable) {

                    }
                })
    }


    fun getProfileData() {
        // success is sent before navigateToMain so the name is stored before leaving. An error
        // also navigates, after it has been handled, so the app proceeds even without a profile.
        compositeDisposable += api.getProfileData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            viewState.success(it)
                            viewState.navigateToMain()
                        },
                        onError = {
                            viewState.error(it)
                            viewState.navigateToMain()
                        }
                )
    }

    fun logout(deviceId: String) {
        // The result is ignored in both cases; the caller has already cleared local data.
        compositeDisposable += api.logOut(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {

                    }

                    override fun onError(error: Throwable) {

                    }

                })
    }

}
