/*
 * Drives the profile-editing screen: when a view first attaches it fetches the current profile and
 * shows it, and setProfileData uploads the edited fields plus a photo as one multipart request.
 * Both requests run on the IO scheduler and deliver results on the main thread. Each call shows
 * progress while it runs and reports any failure through showNoInternet. Every subscription is
 * collected in compositeDisposable.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.my_data

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.ui.profile.data.ProfileDataView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import moxy.InjectViewState
import moxy.MvpPresenter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@InjectViewState
class ProfileDataPresenter(
    var api: DataManager
) : MvpPresenter<ProfileDataView>() {

    var compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getProfileData()
    }

    fun setProfileData(
        firstName: String,
        lastName: String,
        birthDate: String,
        gender: String,
        filePhoto: File
    ) {
        // The photo file becomes the request body with the wildcard image type rather than a
        // detected one, and the file's own name becomes the part's filename under the field
        // "photo".
        val requestFile = filePhoto
            .asRequestBody("image/*".toMediaTypeOrNull())

        val body = MultipartBody.Part.createFormData("photo", filePhoto.name, requestFile)
        // Each text field becomes its own plain-text body so it can travel in the same multipart
        // request as the photo, and an empty string still produces a part.
        val firstNameName = firstName.toRequestBody("text/plain".toMediaTypeOrNull())
        val lastNameName = lastName.toRequestBody("text/plain".toMediaTypeOrNull())
        val birthDateName = birthDate.toRequestBody("text/plain".toMediaTypeOrNull())
        val genderName = gender.toRequestBody("text/plain".toMediaTypeOrNull())

        // Failures are handled in doOnError, so the empty onError only stops RxKotlin's default
        // handler from passing the error on as unhandled. On success the view navigates back to
        // the profile screen.
        compositeDisposable += api.setProfileData(
            firstNameName,
            lastNameName,
            birthDateName,
            genderName,
            body,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showNoInternet() }
            .subscribeBy(
                onError = { },
                onSuccess = { viewState.goToProfileFragment() }
            )
    }

    /**
     * Private because only onFirstViewAttach triggers it, so the profile loads once per presenter
     * rather than on every reattach.
     */
    private fun getProfileData() {
        compositeDisposable += api.getProfileData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { viewState.hideProgress() }
            .doOnError { viewState.showNoInternet() }
            .subscribeBy(
                onError = {
                },
                onSuccess = {
                    viewState.showProfileData(it)
                }
            )
    }
}
