/*
 * Fetches the list of feedback types when the first view attaches, and builds and sends a
 * multipart feedback request from files and form fields. Both requests run on the io scheduler and
 * deliver results on the Android main thread. Both are added to compositeDisposable, which
 * onDestroy disposes so pending calls no longer reach the view. Progress is shown on subscribe and
 * hidden after termination. Errors go to showNoInternet with the throwable's message or an empty
 * string, and a successful send calls goToBack. The remaining methods forward an analytics event
 * and read preferences for the login token and the stored number.
 */
package com.velbetec.gambitandroid.ui.menu.feedback

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.TypeFeedbackModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@InjectViewState
class FeedbackPresenter @Inject constructor(
        private var api: DataManager,
        private val analytics: Analytics,
        private val prefs: PreferenceStorage
) : MvpPresenter<FeedbackView>() {

    /**
     * Holds both network subscriptions. After onDestroy disposes it, RxJava also disposes at once
     * anything added to it later.
     */
    var compositeDisposable = CompositeDisposable()

    /**
     * Moxy calls this only for the first attached view, so the types are fetched once per
     * presenter; views that attach later get the list replayed from the view state.
     */
    override fun onFirstViewAttach() {
        getFeedbackTypes()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun getFeedbackTypes() {
        // The server list gets a placeholder with id -1 appended, and then the whole list is
        // reversed. For example, [A, B] becomes [A, B, P] and then [P, B, A], so the placeholder
        // comes first and the server order is inverted.
        compositeDisposable += api.getFeedbackTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .map { data ->
                    return@map (data + TypeFeedbackModel(-1, "Тип обратной связи")).reversed()
                }
                .subscribeBy(
                        onError = {
                            viewState.showNoInternet(it?.message.orEmpty())
                        },
                        onSuccess = {
                            viewState.showFeedbackTypes(it)
                        }
                )
    }

    fun setFiles(
            fileVideo: ArrayList<File>,
            fileMusic: File?,
            fileImage: ArrayList<File>,
            phone: String,
            email: String,
            feedbackTypeId: String,
            text: String
    ) {
        // Reserves one slot per video, one for audio and one per image. For example, 2 videos, no
        // audio and 1 image give 4 slots, and any slot not filled below stays null.
        val files = arrayOfNulls<MultipartBody.Part>(fileVideo.size + 1 + fileImage.size)
        var j = 0
        // j advances for every video whether or not a part was created, so a zero-length video
        // leaves its slot null and later parts keep their positions.
        for (i in 0 until fileVideo.size) {
            if (fileVideo[i].length() > 0) {
                val name = fileVideo[i].getName()
                files[j] = MultipartBody.Part.createFormData(
                        "files[]",
                        name,
                        fileVideo[i].asRequestBody("video/*".toMediaTypeOrNull())
                )
            }
            j++
        }
        // The audio part and image parts advance j only when they are added, so they fill
        // consecutive slots after the video range.
        fileMusic?.run {
            if (this.canRead()) {
                val name = this.getName()
                files[j++] = MultipartBody.Part.createFormData(
                        "files[]",
                        name,
                        this.asRequestBody("audio/*".toMediaTypeOrNull())
                )
            }
        }
        for (i in 0 until fileImage.size) {
            if (fileImage[i].length() > 0) {
                val name = fileImage[i].getName()
                files[j++] = MultipartBody.Part.createFormData(
                        "files[]",
                        name,
                        fileImage[i].asRequestBody("image/*".toMediaTypeOrNull())
                )
            }
        }
        // An empty phone or email is sent as null for that field, while type and text are always
        // sent as plain-text bodies, even when empty.
        val number = if (phone.isNotEmpty()) phone.toRequestBody("text/plain".toMediaTypeOrNull()) else null
        val emailBody = if (email.isNotEmpty()) email.toRequestBody("text/plain".toMediaTypeOrNull()) else null
        val type = feedbackTypeId.toRequestBody("text/plain".toMediaTypeOrNull())
        val textBody = text.toRequestBody("text/plain".toMediaTypeOrNull())
        // On success the view leaves the screen through goToBack; on failure the error message is
        // shown and the screen stays open.
        compositeDisposable += api.setFeedBack(number, emailBody, type, textBody, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .subscribe({
                    viewState.goToBack()
                }, {
                    viewState.showNoInternet(it?.message.orEmpty())
                })

    }

    fun trackSendFeedback() {
        analytics.trackSendFeedBack()
    }

    /**
     * Counts the user as registered when the stored token is non-empty.
     */
    fun checkRegisteredUser(): Boolean {
        return prefs.token.isNotEmpty()
    }

    fun getRegisteredNumber(): String {
        return prefs.number
    }

}
