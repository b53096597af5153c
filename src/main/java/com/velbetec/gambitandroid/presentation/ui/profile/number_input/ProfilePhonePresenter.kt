/*
 * Drives phone entry. checkCaptcha sends captcha data and, on a successful reply, calls
 * setPhoneAndKey on the view. setPhone sends a key and a normalised phone number, moving the view
 * to SMS entry on success. Failures of either request call viewState.error(). Both requests run on
 * the io scheduler with results on the main thread, and they share one CompositeDisposable that is
 * cleared in onDestroy.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.number_input

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class ProfilePhonePresenter(
    var api: DataManager,
    val analytics: Analytics
) : MvpPresenter<ProfilePhoneView>() {
    var compositeDisposable = CompositeDisposable()

    /**
     * For "+7 (912) 345-67-89" the digit filter gives "79123456789", and dropping index 0 leaves
     * "9123456789". "89123456789" is sent unchanged, because only a '7' in first position is
     * removed.
     */
    fun setPhone(phone: String, key: String) {
        compositeDisposable +=
            // Keep digits only and drop a leading country code 7
            api.setPhone(key, phone.filter { it.isDigit() }.filterIndexed { index, c -> !(index == 0 && c == '7') })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                }
                .doAfterTerminate {
                }
                .doOnError {
                    // The error is reported here, so the onError passed to subscribeBy stays
                    // empty; it is still supplied so that the subscriber consumes the failure.
                    viewState.error()
                }
                .subscribeBy(
                    onSuccess = {
                        // This runs only after success, and it passes the phone as typed,
                        // not the normalised one.
                        viewState.goToSms(phone)
                    },
                    onError = {
                    }
                )
    }

    fun checkCaptcha(data: Map<String, String>) {
        compositeDisposable += api.checkCaptcha(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null or unsuccessful reply does nothing, so neither setPhoneAndKey nor
                    // error is called.
                    if (it != null && it.success)
                        viewState.setPhoneAndKey()
                },
                {
                    viewState.error()
                }
            )
    }

    override fun onDestroy() {
        // clear() disposes the current subscriptions but, unlike dispose(), leaves the container
        // usable.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
