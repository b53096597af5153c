/*
 * Collects a feedback message and hands it to FeedbackPresenter.setFiles: a feedback type from a
 * spinner, a typed comment or a recorded voice note, attached photos and videos, and a phone
 * number or an email. The voice note starts at the touch handler on record_button, which passes
 * events to record_view. Its listener drives MediaRecorder into a single 3gp file, and MediaPlayer
 * plays that file back while two Handlers refresh the countdown text and the progress bar.
 * Attachments arrive through onActivityResult and live in three lists that must stay in step:
 * arrayFiles for the adapter, attachedFiles at the same indices, and fileImage or fileVideo for
 * sending. Text watchers, the spinner and the recorder each set one of the is...Fill flags, and
 * getFieldsFill combines those flags to enable the send button.
 */
package com.velbetec.gambitandroid.ui.menu.feedback

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.FilerModel
import com.velbetec.gambitandroid.model.TypeFeedbackModel
import com.velbetec.gambitandroid.presentation.util.GetRealPathOrNameUri
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.record_view.OnRecordListener
import com.velbetec.gambitandroid.presentation.util.record_view.RecordButton
import com.velbetec.gambitandroid.ui.adapters.FilesAdapter
import com.velbetec.gambitandroid.ui.profile.my_orders.comment.BottomSheetGetPhotoAndVideo
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_feedback.*

import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ActivityFeedback : MvpAppCompatActivity() , FeedbackView, View.OnClickListener {

    companion object {
        /**
         * Only builds the Intent for this screen; the caller must start it.
         */
        fun startBasketActivity(context: Context) = Intent(context, ActivityFeedback::class.java)
    }

    /**
     * Injected by Dagger in onCreate and then handed to Moxy through providePresenter, so Moxy
     * keeps this instance instead of creating its own.
     */
    @Inject @InjectPresenter lateinit var presenter: FeedbackPresenter
    @Inject lateinit var sPref: PreferenceStorage
    @Inject lateinit var api: DataManager
    @Inject lateinit var analytics: Analytics

    /**
     * Formats a duration as minutes, then seconds left over after whole minutes. For example,
     * 75000 ms gives 1 minute and 75 - 60 = 15 seconds, so "01:15". Minutes are not capped at 59.
     */
    fun getHumanTimeText(milliseconds: Long): String {
        return String.format("%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(milliseconds),
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)))
    }

    /**
     * Form state flags: each input listener updates one of them and then recomputes
     * btnSendComment.isEnabled through getFieldsFill.
     */
    private var isAudioFill     = false
    private var isPhoneFill     = false
    private var isMailFill      = false
    private var isCommentFill   = false
    /**
     * True while the phone field is the chosen contact; starts true to match btnPhone being
     * checked in onCreate.
     */
    private var isPhoneChecked  = true
    private var isRegistredUser  = false
    /**
     * Set by the spinner; false while its first entry is selected.
     */
    private var isTypeFeedback  = false

    lateinit var progressBarRunnable: Runnable
    /**
     * Drives the once-per-second countdown text during playback.
     */
    private val mSeekbarUpdateHandler: Handler = Handler()
    /**
     * Drives the progress bar update every 10 ms during playback.
     */
    private val progressBarHandler: Handler = Handler()
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mUpdateSeekBar: Runnable
    /**
     * Playback position in ms, saved by pauseAudioVoice and used by resume to seek back.
     */
    var currentTime = 0
    /**
     * isPlayVoice and isPauseVoise together tell the play button whether to start, resume or
     * pause.
     */
    private var isPlayVoice = false
    private var isPauseVoise = false
    var bottomSheet = BottomSheetGetPhotoAndVideo()
    /**
     * Voice file handed to the presenter; set on each send in onClick.
     */
    var fileRecord: File? = null
    /**
     * Replaced in onCreate by the path of the single recording file, which the recorder overwrites
     * and the player reads.
     */
    private var fileRecordName = "file"
    private var videoPath = ""
    /**
     * Request codes for onActivityResult: photos from camera and gallery share PICK_IMAGE, and
     * videos share PICK_VIDEO.
     */
    private val PICK_IMAGE = 1
    private val PICK_VIDEO = 2
    /**
     * While false, both playback runnables keep rescheduling themselves; stopAudio and onDestroy
     * set it back to true to end the loops.
     */
    private var isStopPlaying = true
    var rating = 0
    var phoneNumber = ""
    var mail = ""
    /**
     * Files that are sent: fileImage holds the saved JPEGs and fileVideo the picked videos.
     */
    var fileImage: ArrayList<File> = ArrayList()
    var fileVideo: ArrayList<File> = ArrayList()
    var typeFeedbackId = 0
    /**
     * Last picked or captured image, read by setVisibleContainerImage.
     */
    lateinit var bitmapNewImage: Bitmap
    /**
     * Counts camera snapshots so each one gets its own file name.
     */
    private var photoCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must happen before super.onCreate, because MvpAppCompatActivity binds
        // presenters there and calls providePresenter, which returns the injected presenter.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        // Every recording goes to this one path; recordStart deletes the previous file before
        // writing.
        fileRecordName = Environment.getExternalStorageDirectory().absolutePath + "/recording.3gp"

//         Включаем автоматическую маску ввода номера телефона
        editTextNumber.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        initMaskPhoneEditText()

        initButtonSelectPhoneOrMail()

        initFilesAdapter()
        setOnClickPlayBtn()
        setAttachClickListener() // добавить вид получения файла
        enableTextColorBtnPhone()
        cleanersBtnClickListener()
        setEditTextChangeListener()

        // Registered users skip the contact section: the phone/email switch and the contact fields
        // are hidden, and the number comes from the presenter.
        if (presenter.checkRegisteredUser()) {
            segmentGroupBtn.makeGone()
            containerData.makeGone()
        }

        btnPhone.isChecked = true

        isRegistredUser = presenter.checkRegisteredUser()
        // The stored number becomes the default phoneNumber to send; onClick only overwrites it if
        // the phone field is filled.
        if (isRegistredUser) phoneNumber = presenter.getRegisteredNumber()

        // Removes a chip. arrayFiles and attachedFiles share indices, so the index found in
        // arrayFiles locates the file to drop from fileImage or fileVideo. A null entry in
        // attachedFiles means the image was never saved, so nothing else is removed.
        filesAdapter.setOnClickListener {
            val index = arrayFiles.indexOf(it)
            if (index >= 0) {
                attachedFiles.removeAt(index)?.let { file ->
                    fileImage.remove(file)
                    fileVideo.remove(file)
                }
            }
            arrayFiles.remove(it)
            filesAdapter.notifyDataSetChanged()
        }
        toolbarInitNavigationButton()
        btnSendComment.setOnClickListener(this)

        // Recording is only possible once checkPermissionAudio passes. That check runs on every
        // touch and also binds record_view and its listener. Without permission the event is not
        // consumed and a permission request is made.
        record_button.setOnTouchListener { view, event ->
            if (checkPermissionAudio()) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        record_view.onActionDown(
                            view as RecordButton,
                            event
                        )
                        return@setOnTouchListener true
                    }
                    MotionEvent.ACTION_UP -> {
                        record_view.onActionUp(view as RecordButton)
                        return@setOnTouchListener true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        record_view.onActionMove(
                            view as RecordButton,
                            event
                        )
                        return@setOnTouchListener true
                    }
                }
                // Other actions, such as cancel, are not consumed.
                return@setOnTouchListener false
            } else {
                return@setOnTouchListener false
            }
        }
    }

    @ProvidePresenter
    fun providePresenter() = presenter

    /**
     * lazyOf wraps an adapter that is already created, so it is built with the activity rather
     * than on first use.
     */
    val filesAdapter by lazyOf(FilesAdapter())
    /**
     * Items shown in the recycler; attachedFiles is kept at the same size and in the same order.
     */
    val arrayFiles = ArrayList<FilerModel>()
    /**
     * The file for each arrayFiles item at the same index, or null when an image failed to save.
     */
    private val attachedFiles = ArrayList<File?>()

    private fun initFilesAdapter() {
        filesAdapter.submitList(arrayFiles)
        recyclerFiles.adapter = filesAdapter
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's files directory. It adds the file
     * to fileImage only if writing succeeds, so callers detect failure by fileImage not growing. A
     * file with the same name is overwritten.
     */
    private fun persistImage(bitmap: Bitmap?, name: String) {
        val filesDir = applicationContext.filesDir
        val imageFile = File(filesDir, "$name.jpg")
        try {
            val os: OutputStream = FileOutputStream(imageFile)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, os)
            os.flush()
            os.close()
            fileImage.add(imageFile)
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Error writing bitmap", e)
        }
    }

    /**
     * Applies a fixed +7 phone mask. The value callback is empty because completeness is judged by
     * text length in setEditTextChangeListener.
     */
    private fun initMaskPhoneEditText() {
        MaskedTextChangedListener.installOn(
            editTextNumber,
            "+7 [000] [000]-[00]-[00]",
            listOf("+7 [000] [000]-[00]-[00]"),
            AffinityCalculationStrategy.PREFIX,
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(
                    maskFilled: Boolean,
                    extractedValue: String,
                    formattedText: String
                ) {
                }
            }
        )
    }

    /**
     * Starts both update loops for one playback. The countdown adds 1000 ms to the remaining time
     * so it rounds up: duration 5000 ms at position 1200 ms gives 4800 ms, shown as "00:04". On
     * completion it stops the countdown, resets the controls through stopAudio and fills the bar.
     */
    private fun initSeekBar() {
        var generalTime = mediaPlayer!!.duration
        var time = generalTime
        startProgressView()
        mediaPlayer?.setOnCompletionListener {
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekBar)
            stopAudio()
            progress.progress = mediaPlayer!!.duration
        }
        mUpdateSeekBar = Runnable {
            if (!isPauseVoise) {
                generalTime = mediaPlayer!!.duration
                val currentTime = mediaPlayer!!.currentPosition
                time = generalTime - currentTime + 1000
                textTime.text = getHumanTimeText(time.toLong())
            }
            // Reschedules itself only while playback is not stopped; during a pause it keeps
            // running but leaves the text unchanged.
            if (!isStopPlaying) mSeekbarUpdateHandler.postDelayed(mUpdateSeekBar, 1000)
        }
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekBar, 1000)
    }

    /**
     * Copies the player position into the progress bar every 10 ms. It needs isStopPlaying to be
     * false already, otherwise nothing is posted.
     */
    private fun startProgressView() {
        progressBarRunnable = Runnable {
            if (!isStopPlaying) {
                progress.progress = mediaPlayer!!.currentPosition
                progressBarHandler.postDelayed(progressBarRunnable, 10)
            }
        }
        if (!isStopPlaying) progressBarHandler.postDelayed(progressBarRunnable, 10)
    }

    /**
     * Opens the source picker only when camera and storage permissions are granted. Each option
     * starts a picker or the camera with the matching request code and then closes the sheet. The
     * listeners are set again on every tap.
     */
    private fun setAttachClickListener() {

        containerAttach.setOnClickListener {

            if (checkPermissionCamera()) {

                try {
                    bottomSheet.show(supportFragmentManager, "getPhotoAndVideo")

                    bottomSheet.getImageFromCameraClickListener {
                        val intent = Intent("android.media.action.IMAGE_CAPTURE")
                        startActivityForResult(intent, PICK_IMAGE)
                        bottomSheet.dismiss()
                    }

                    bottomSheet.getImageFromGalleryClickListener {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE)
                        bottomSheet.dismiss()
                    }

                    bottomSheet.getVideoFromCameraClickListener {

                        // Camera permission is checked again here; without it a request is made
                        // and nothing is started.
                        if(ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            getPermissionForCamera()
                        } else {
                            val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            // Starts capture only if some app can handle the video capture intent.
                            if (takeVideoIntent.resolveActivity(applicationContext.packageManager) != null) {
                                startActivityForResult(takeVideoIntent, PICK_VIDEO)
                            }
                        }
                        bottomSheet.dismiss()
                    }

                    bottomSheet.getVideoFromGalleryClickListener {
                        val intent = Intent()
                        intent.type = "video/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_VIDEO)
                        bottomSheet.dismiss()
                    }

                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Returns the player controls to the idle state and shows the full length of the recording.
     * The player keeps its prepared recording, so it can play again.
     */
    private fun stopAudio () {
        playOrPauseBtn.setImageDrawable(applicationContext.getDrawable((R.drawable.ic_btn_play)))
        currentTime = 0
        isStopPlaying = true
        isPauseVoise = false
        isPlayVoice = false
        pauseAudioVoice()
        if (mediaPlayer != null) {
            textTime.text = getHumanTimeText(mediaPlayer!!.duration.toLong())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSendComment -> {

                // Голосовая запись отправляется только при пустом комментарии
                fileRecord = if (editTextComment.text.isBlank()) File(fileRecordName)
                else null
                presenter.trackSendFeedback()
                // Only the chosen contact field is read, and only when it passed validation;
                // otherwise the previous phoneNumber or mail value is sent.
                if(isPhoneChecked) {
                    if (isPhoneFill) phoneNumber = editTextNumber.text.toString()
                }
                else     {
                    if (isMailFill) mail = editTextMail.text.toString()
                }
                sendFeedBack()
            }
        }
    }

    /**
     * Sends all collected parts, and the retry button from showProgress reuses it. typeFeedbackId
     * is sent as text.
     */
    private fun sendFeedBack () {
        presenter.setFiles(fileVideo, fileRecord, fileImage, phoneNumber, mail, typeFeedbackId.toString(), editTextComment.text.toString())
    }

    /**
     * Switches between phone and email input. Focus and keyboard are cleared only on a real
     * switch, and the send button is rechecked only when no value is stored yet for the new
     * contact.
     */
    private fun initButtonSelectPhoneOrMail() {

        btnPhone.setOnClickListener {
            btnPhone.isChecked = true
            btnEmail.isChecked = false
            editTextNumber.visibility = View.VISIBLE
            editTextMail.visibility = View.GONE
            if(!isPhoneChecked) clearFocusEditText()
            enableTextColorBtnPhone()
            isPhoneChecked = true

            if(phoneNumber.isEmpty()) btnSendComment.isEnabled = getFieldsFill()
        }

        btnEmail.setOnClickListener {

            btnEmail.isChecked = true
            btnPhone.isChecked = false
            editTextNumber.visibility = View.GONE
            editTextMail.visibility = View.VISIBLE
            if(isPhoneChecked) clearFocusEditText()
            enabledTextColorBtnMail()
            isPhoneChecked = false
            if(mail.isEmpty()) btnSendComment.isEnabled = getFieldsFill()

        }
    }

    private fun enableTextColorBtnPhone() {
        btnPhone.setTextColor(resources.getColor(R.color.colorWhite))
        btnEmail.setTextColor(resources.getColor(R.color.colorPrimary))
    }

    private fun enabledTextColorBtnMail() {
        btnEmail.setTextColor(resources.getColor(R.color.colorWhite))
        btnPhone.setTextColor(resources.getColor(R.color.colorPrimary))
    }

    private fun setOnClickPlayBtn () {

        playOrPauseBtn.setOnClickListener {

            // Three states: while playing, pause; while paused, resume from currentTime; otherwise
            // start from the beginning with the bar at zero.
            if(!isPlayVoice) {
                playOrPauseBtn.setImageDrawable(applicationContext.getDrawable((R.drawable.img_pause)))

                if (isPauseVoise) {
                    resume()
                    isPauseVoise = false
                } else {
                    progress.progress = 0
                    startAudioVoice()
                }
                isPlayVoice = true
                editTextComment.hint = ""

            }
            else {
                pauseAudioVoice()
                playOrPauseBtn.setImageDrawable(applicationContext.getDrawable((R.drawable.ic_btn_play)))
                isPauseVoise = true
                isPlayVoice = false
            }
        }
    }

    /**
     * Saves the position before pausing so resume can seek to it; does nothing when no recording
     * is loaded.
     */
    private fun pauseAudioVoice() {
        if (mediaPlayer != null) {
            currentTime = if (mediaPlayer == null) 0 else mediaPlayer!!.currentPosition
            mediaPlayer?.pause()
        }
    }

    private fun resume() {
        if (mediaPlayer != null) {
            mediaPlayer?.seekTo(currentTime)
            mediaPlayer?.start()
        }
    }

    /**
     * Replaces any earlier player with one prepared on the recording file. It runs after the
     * recorder is stopped, so the file is complete when read.
     */
    internal fun prepareMediaPlayerForPlay() {
        releasePlayer()
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(fileRecordName)
        mediaPlayer?.prepare()
    }

    /**
     * isStopPlaying must be cleared before initSeekBar so its loops start. With no player the bar
     * maximum becomes 0 and start is skipped.
     */
    private fun startAudioVoice() {

        try {
            isStopPlaying = false
            progress.max = mediaPlayer?.duration ?: 0
            mediaPlayer?.start()

            initSeekBar()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Removes pending runnables before releasing the player, since both runnables read
     * mediaPlayer.
     */
    override fun onDestroy() {
        isStopPlaying = true
        mSeekbarUpdateHandler.removeCallbacksAndMessages(null)
        progressBarHandler.removeCallbacksAndMessages(null)
        releasePlayer()
        releaseRecorder()
        super.onDestroy()
    }

    private fun clearFocusEditText() {
        editTextNumber.clearFocus()
        editTextComment.clearFocus()
        hideKeyboard()
    }

    /**
     * Hides the keyboard through the window's root view token, whichever view had focus.
     */
    private fun hideKeyboard() {
        val imm = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        var view: View? = this.window.decorView.rootView
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    /**
     * Requires microphone, write storage and read storage permissions, checked in that order. The
     * first missing one triggers a permission request and returns false. When all are granted it
     * binds record_view to the button and installs the record listener.
     */
    private fun checkPermissionAudio(): Boolean {
        return when {
            ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED -> {
                when {
                    ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED -> {
                        when {
                            ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED -> {
                                record_button.setRecordView(record_view)
                                setRecordViewClickListener()
                                true
                            }
                            else -> {
                                getPermissionRecordAudio()
                                false
                            }
                        }
                    }
                    else -> {
                        getPermissionRecordAudio()
                        false
                    }
                } }
            else -> {
                getPermissionRecordAudio()
                false
            }
        }
    }

    /**
     * The same nested check for camera, write storage and read storage; any missing one requests
     * permissions and returns false.
     */
    private fun checkPermissionCamera(): Boolean {
        return when {
            ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                when {
                    ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED -> {
                        when {
                            ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED -> {
                                true
                            }
                            else -> {
                                getPermissionForCamera()
                                false
                            }
                        }
                    }
                    else -> {
                        getPermissionForCamera()
                        false
                    }
                } }
            else -> {
                getPermissionForCamera()
                false
            }
        }
    }

    private fun toolbarInitNavigationButton() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Recording lifecycle: onStart begins recording and locks the comment, and onFinish turns the
     * recording into a playable clip. Recordings that are too short or cancelled just reset the
     * button.
     */
    private fun setRecordViewClickListener() {

        record_view.setOnRecordListener(
            object : OnRecordListener {

                override fun onFinish(recordTime: Long) {

                    // No recorder means recordStart failed, so there is nothing to play.
                    if (mediaRecorder == null) {
                        setFirstStateRecordButton()
                        return
                    }
                    // The order is stop, then prepare the player on the file, then release the
                    // recorder inside setFirstStateRecordButton.
                    recordStop()
                    prepareMediaPlayerForPlay()
                    textTime.text = getHumanTimeText(mediaPlayer!!.duration.toLong())
                    containerRecord.visibility = View.INVISIBLE
                    containerPlay.visibility = View.VISIBLE
                    progress.max = mediaPlayer?.duration ?: 0
                    progress.progress = mediaPlayer?.duration ?: 0
                    // While a voice note exists the comment cannot be edited; btnRemoveAudio
                    // re-enables it.
                    editTextComment.isClickable = false
                    editTextComment.isEnabled = false
                    nestedScroll.setScrollingEnabled(true)
                    setFirstStateRecordButton()
                    isAudioFill = true
                    btnSendComment.isEnabled = getFieldsFill()
                }

                override fun onLessThanSecond() {
                    setFirstStateRecordButton()
                }

                override fun onCancel() {
                    setFirstStateRecordButton()
                }

                override fun onStart() {

                    record_button.setTheImageResource(R.drawable.recv_ic_mic_white)
                    record_button.background = applicationContext.resources.getDrawable(R.drawable.ic_background_reckord_btn)
                    recordStart()
                    editTextComment.clearFocus()
                    editTextComment.hint = ""
                    // Clearing the comment also makes its watcher show the record button and
                    // update isCommentFill.
                    editTextComment.setText("")
                    nestedScroll.setScrollingEnabled(false)

                }
            })
    }

    /**
     * Deletes the previous recording and records microphone audio as 3GP with AMR narrowband to
     * fileRecordName. On any error the recorder is released and left null, which onFinish checks.
     */
    fun recordStart() {

        try {
            releaseRecorder()

            val file = File(fileRecordName)

            if (file.exists()) {
                file.delete()
            }

            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder?.setOutputFile(fileRecordName)
            mediaRecorder?.prepare()
            mediaRecorder?.start()

        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Error starting recorder", e)
            releaseRecorder()
        }
    }

    /**
     * Resets the mic button look, releases the recorder, and restores the comment hint and
     * scrolling.
     */
    internal fun setFirstStateRecordButton() {
        record_button.setTheImageResource(R.drawable.ic_mic_svg)
        record_button.background = null
        releaseRecorder()
        editTextComment.hint = "Ваше пожелание или проблема"
        nestedScroll.setScrollingEnabled(true)
    }

    fun recordStop() {
        mediaRecorder?.stop()
    }

    private fun releaseRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Video: resolves a real file path and builds a thumbnail, and adds an attachment only
        // when a thumbnail could be made. A null data Intent throws on !! and is caught here.
        if(requestCode == PICK_VIDEO) {

            try {
                videoPath = GetRealPathOrNameUri.getPathFromUri(applicationContext, data?.data!!)!!
                val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
                val fileName = GetRealPathOrNameUri.getFileName(applicationContext, data.data!!)
                // прикрепить операцию добавления в список
                if(bitmap != null) setVisibleContainerVideo(bitmap, fileName!!)
            } catch (e: NullPointerException) {
            }
        }
        // Image: a gallery pick gives a content Uri that is decoded to a bitmap. A camera capture
        // has no Uri, so !! throws and the fallback reads the bitmap from the "data" extra.
        if(requestCode == PICK_IMAGE) {
            try {
                val fileURI = data!!.data
                val imageStream: InputStream? = applicationContext.contentResolver?.openInputStream(fileURI!!)
                val selectedImage = BitmapFactory.decodeStream(imageStream)
                imageStream?.close()

                bitmapNewImage = selectedImage
                val fileName = GetRealPathOrNameUri.getFileName(applicationContext, fileURI)
                setVisibleContainerImage(fileName!!)
            } catch (e: NullPointerException) {
                try {
                    val extras = data?.extras
                    val imageBitmap = extras?.get("data") as Bitmap
                    bitmapNewImage = imageBitmap
                    // The display name stays the fixed label while the file name changes. The
                    // first snapshot uses the label alone. photoCount is incremented before the
                    // else branch reads it, so the second snapshot uses the label plus 2 and the
                    // third the label plus 3.
                    setVisibleContainerImage("Снимок", if (photoCount++ == 0) "Снимок" else "Снимок $photoCount")
                } catch (e: NullPointerException) {}
            }
        }
    }

    /**
     * Adds the video file and its thumbnail at the same index in attachedFiles and arrayFiles.
     */
    private fun setVisibleContainerVideo(prevVideoImage: Bitmap, nameFile: String) {

        fileVideo.add(File(videoPath))
        attachedFiles.add(fileVideo.last())
        // создание и запись в адаптер с переменными картинка и названием
        arrayFiles.add(FilerModel(prevVideoImage, nameFile))
        filesAdapter.notifyDataSetChanged()
    }

    /**
     * nameFile is shown in the list and fileName names the saved JPEG. Comparing the size of
     * fileImage before and after persistImage tells whether saving worked, and a null entry keeps
     * attachedFiles aligned.
     */
    private fun setVisibleContainerImage(nameFile: String, fileName: String = nameFile) {

        val count = fileImage.size
        persistImage(bitmapNewImage, fileName)
        attachedFiles.add(if (fileImage.size > count) fileImage.last() else null)
        arrayFiles.add(FilerModel(bitmapNewImage, nameFile))

        filesAdapter.notifyDataSetChanged()
    }

    // Обрабатываем кнопку отмены аудио
    private fun cleanersBtnClickListener() {

        // Hides the player, unlocks the comment and clears isAudioFill before stopping playback.
        btnRemoveAudio.setOnClickListener {
            containerPlay.visibility = View.INVISIBLE
            containerRecord.visibility = View.VISIBLE
            editTextComment.hint = "Ваше пожелание или проблема"
            editTextComment.isClickable = true
            editTextComment.isEnabled = true
            isAudioFill = false
            btnSendComment.isEnabled = getFieldsFill()
            stopAudio()
        }
    }

    private fun setEditTextChangeListener() {

        // изменяем состояние фона кнопки, если можно отправить форму
        editTextNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // 16 is the length of a fully masked number, +7 000 000-00-00.
                isPhoneFill = editTextNumber.text.toString().count() >= 16
                btnSendComment.isEnabled = getFieldsFill()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        editTextMail.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {
                isMailFill = isEmailValid(editTextMail.text.toString())
                btnSendComment.isEnabled = getFieldsFill()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        editTextComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

                // A comment counts from 2 characters; the record button is shown only while the
                // comment is empty.
                isCommentFill = editTextComment.text.toString().count() >= 2

                if(editTextComment.text.toString().isEmpty()) record_button.visibility = View.VISIBLE
                else  record_button.visibility = View.GONE

                btnSendComment.isEnabled = getFieldsFill()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Send is allowed when three things hold: a contact is given (the chosen field is valid or the
     * user is registered), a feedback type is chosen, and there is a voice note or a comment.
     */
    internal fun getFieldsFill(): Boolean {
        return if(isPhoneChecked)
            (isPhoneFill || isRegistredUser) && isTypeFeedback && (isAudioFill || isCommentFill)
        else
            (isMailFill  || isRegistredUser) && isTypeFeedback && (isAudioFill || isCommentFill)
    }

    private fun getPermissionRecordAudio() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
    }

    internal fun getPermissionForCamera() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
    }

    // FeedbackView
    override fun showProgress() {
        // Hides the retry screen and sets its refresh button to resend the same data.
        noInternetContainer.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        refreshBtn.setOnClickListener {
            sendFeedBack()
        }
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * Fills the spinner with type names; list order maps spinner positions to ids. Position 0 is
     * shown grey and does not count as a chosen type, though its id is still stored.
     */
    override fun showFeedbackTypes(list: List<TypeFeedbackModel>) {
        spinnerUserLogin.adapter = ArrayAdapter(this, R.layout.custom_text_spinner, list.map { it.name })
        spinnerUserLogin.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(p0: AdapterView<*>?) {}
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                (p0?.getChildAt(0) as AppCompatTextView).setTextColor(ContextCompat.getColor(this@ActivityFeedback, if (p2 == 0) R.color.grayColorText else R.color.black))
                isTypeFeedback = p2 != 0
                btnSendComment.isEnabled = getFieldsFill()
                typeFeedbackId = list[p2].id
            }
        }
    }

    override fun showNoInternet(message: String) {

        // The Toast is guarded on its own so the retry container is shown even if the Toast fails.
        try {
            Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
        } catch (e: Exception){
        }
        noInternetContainer.visibility = View.VISIBLE
    }

    /**
     * Called after a successful send; shows a confirmation and closes the screen.
     */
    override fun goToBack() {
        Toast.makeText(applicationContext, "Отзыв отправлен", Toast.LENGTH_SHORT).show()
        finish()
    }
}
