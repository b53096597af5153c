/*
 * Drives a PIN-code sign-in screen. setCode verifies the code, and each later request starts only
 * from the previous one's success: profile data, then delivery addresses, then push registration,
 * then navigation to the profile. Every request runs on the IO scheduler and reports back on the
 * main thread. A failure ends the chain and shows an error on the view.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.pin

import android.content.Context
import android.provider.Settings

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.presentation.util.events.AuthEventTracker
import com.velbetec.gambitandroid.ui.profile.pin.ProfilePinView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class ProfilePinPresenter(
    var api: DataManager,
    var prefs: PreferenceStorage
) : MvpPresenter<ProfilePinView>() {

    /**
     * Collects every subscription the presenter starts, so they can be disposed together.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Third step of the chain. The first address's id becomes the selected address, or an empty
     * string when the list is empty. The stored push token and the device's android_id are then
     * sent for push registration.
     */
    private fun getProfileAddresses(context: Context) {
        compositeDisposable += api.getDeliveryAddresses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showError() }
            .subscribeBy(
                onError = {
                },
                onSuccess = {
                    prefs.addressSelectedId = if (it.isNotEmpty()) it[0].id.orEmpty() else ""

                    val pushToken = prefs.pushToken
                    val deviceId =
                        Settings.Secure.getString(context.contentResolver, "android_id")
                    registrationDeviceForPush(deviceId, pushToken)
                }
            )
    }

    /**
     * Last step: only a completed registration navigates to the profile screen.
     */
    fun registrationDeviceForPush(deviceId: String, deviceToken: String) {
        compositeDisposable += api.registrationDeviceForPush(deviceId, deviceToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showError() }
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    viewState.navigateProfile()
                }

                override fun onError(error: Throwable) {
                    viewState.showError()
                }
            })
    }

    /**
     * Starts the sign-in chain and is the only step that shows progress. On success it saves the
     * token and the phone as typed, not the filtered form. It then begins loading the profile and
     * notifies AuthEventTracker with true.
     */
    fun setCode(key: String, phone: String, code: String, context: Context) {
        // Example: "+7 (900) 123-45-67" keeps the digits "79001234567" and drops only the first
        // '7', so it sends "9001234567". "89001234567" is sent whole.
        compositeDisposable += api.setCode(
            key,
            // digits only, without a leading country code 7
            phone.filter { it.isDigit() }.filterIndexed { index, c -> !(index == 0 && c == '7') },
            code
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError {
                viewState.showError()
            }
            .subscribeBy(
                onError = { },
                onSuccess = {
                    prefs.token = it.token
                    prefs.number = phone
                    getProfileData(context)
                    AuthEventTracker.notify(true)
                }
            )
    }

    /**
     * Sends the phone in the same filtered form as setCode. Success has no effect on the view.
     */
    fun setPhone(phone: String, key: String) {
        compositeDisposable += api.setPhone(
            key,
            // digits only, without a leading country code 7
            phone.filter { it.isDigit() }.filterIndexed { index, c -> !(index == 0 && c == '7') }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doAfterTerminate {
            }
            .doOnError { viewState.showError() }
            .subscribeBy(
                onError = { },
                onSuccess = {}
            )
    }

    /**
     * Second step: stores the first name, or an empty string when it is absent. It then passes the
     * context on for the device id lookup.
     */
    fun getProfileData(context: Context) {
        compositeDisposable += api.getProfileData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showError() }
            .subscribeBy(
                onError = { },
                onSuccess = {
                    prefs.name = it.firstName.orEmpty()
                    getProfileAddresses(context)
                }
            )
    }
}
