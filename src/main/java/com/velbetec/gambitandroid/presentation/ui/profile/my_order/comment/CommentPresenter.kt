/*
 * Sends feedback on an order. It builds multipart "files[]" parts from the video files, an
 * optional audio file and the non-empty images. It wraps the rating and the comment as plain-text
 * bodies and passes everything to DataManager.setFeedBackComment. The request runs on the IO
 * scheduler and its results are delivered on the main thread. The subscription lives in
 * compositeDisposable, which onDestroy clears so a pending upload stops reporting to the view.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.my_order.comment

import android.content.Context

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.ui.profile.my_orders.comment.CommentView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import java.io.File

import moxy.InjectViewState
import moxy.MvpPresenter

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

@InjectViewState
class CommentPresenter(var api: DataManager, var context: Context) : MvpPresenter<CommentView>() {

    /**
     * Holds the upload subscription so onDestroy can cancel it.
     */
    var compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    fun setFiles(
        idOrder: String,
        fileVideo: ArrayList<File>,
        fileMusic: File?,
        fileImage: ArrayList<File>,
        comment: String,
        rating: Int
    ) {

        // One extra slot is reserved for the audio file
        val parts = arrayOfNulls<MultipartBody.Part>(fileVideo.size + 1 + fileImage.size)

        // Index of the next free slot in parts, advanced only when a part is written; e.g. 2
        // videos, no audio and 3 images with one empty gives an array of 6 and ends at 4.
        var iteration = 0

        for (item in fileVideo) {
            parts[iteration] = MultipartBody.Part.createFormData(
                "files[]",
                item.name,
                RequestBody.create("video/*".toMediaTypeOrNull(), item)
            )
            iteration++
        }

        // The audio part is added only when a file is given and it can be read.
        if (fileMusic != null && fileMusic.canRead()) {
            parts[iteration] = MultipartBody.Part.createFormData(
                "files[]",
                fileMusic.name,
                RequestBody.create("audio/*".toMediaTypeOrNull(), fileMusic)
            )
            iteration++
        }

        for (item in fileImage) {
            // Zero-length image files are skipped and take no slot.
            if (item.length() > 0) {
                parts[iteration] = MultipartBody.Part.createFormData(
                    "files[]",
                    item.name,
                    RequestBody.create("image/*".toMediaTypeOrNull(), item)
                )
                iteration++
            }
        }

        // The rating goes over as its decimal text, e.g. 4 becomes "4".
        val bodyRating = RequestBody.create("text/plain".toMediaTypeOrNull(), rating.toString())
        val bodyComment = RequestBody.create("text/plain".toMediaTypeOrNull(), comment)

        compositeDisposable += api.setFeedBackComment(idOrder, bodyRating, bodyComment, parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { }
            .subscribe({
                // On success the view navigates back, with no separate hideProgress call.
                viewState.goToBack()
            }, {
                // Any error, not just a network one, hides progress and shows the no-internet
                // state.
                viewState.hideProgress()
                viewState.showNoInternet()
            })

    }
}
