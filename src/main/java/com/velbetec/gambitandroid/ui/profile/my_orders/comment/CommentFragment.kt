/*
 * Collects feedback on an order and hands it to CommentPresenter when the send button is pressed:
 * a 1–5 rating, typed text or one voice recording, and attached photos or videos. Attachments come
 * from camera or gallery intents and pass through onActivityResult into fileImage or fileVideo.
 * arrayFiles and attachedFiles are kept aligned by index, so the adapter's remove click can find
 * the file to drop. Voice capture runs through RecordView callbacks into a MediaRecorder writing
 * to fileRecordName, and a MediaPlayer over the same path then drives playback while two Handlers
 * poll its position. After every change to the rating or the content flags, the send button's
 * enabled state is recomputed from rating and isCommentTextField.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

import android.Manifest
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
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.FilerModel
import com.velbetec.gambitandroid.presentation.ui.profile.my_order.comment.CommentPresenter
import com.velbetec.gambitandroid.presentation.util.GetRealPathOrNameUri
import com.velbetec.gambitandroid.presentation.util.LockableNestedScrollView
import com.velbetec.gambitandroid.presentation.util.record_view.OnRecordListener
import com.velbetec.gambitandroid.presentation.util.record_view.RecordButton
import com.velbetec.gambitandroid.presentation.util.record_view.RecordView
import com.velbetec.gambitandroid.ui.adapters.FilesAdapter

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Implements CommentView, so the presenter can toggle the progress overlay and close the screen
 * after a successful send.
 */
class CommentFragment : MvpAppCompatFragment(), CommentView {

    @Inject
    lateinit var api: DataManager

    @InjectPresenter
    lateinit var presenter: CommentPresenter

    /**
     * Holds the latest picked or captured bitmap between onActivityResult and
     * setVisibleContainerImage; being lateinit, reading it before the first pick throws.
     */
    lateinit var bitmapNewImage: Bitmap

    internal val filesAdapter by lazyOf(FilesAdapter())
    /**
     * Display rows for the files list; the adapter is handed this same list in onViewCreated.
     */
    internal val arrayFiles = ArrayList<FilerModel>()
    /**
     * Parallel to arrayFiles by index: each entry is the File behind the row at the same position,
     * or null when saving a picked image failed, so index-based removal stays in step.
     */
    private val attachedFiles = ArrayList<File?>()
    /**
     * Counts camera thumbnails so that later ones get distinct file names on disk.
     */
    private var photoCount = 0

    /**
     * Moxy calls this to create the presenter; api must already be injected and the fragment
     * attached, since context is force-unwrapped.
     */
    @ProvidePresenter
    fun providePresenter(): CommentPresenter {
        return CommentPresenter(api, context!!)
    }


    /**
     * Selected rating, 0 until one of the five rating containers is tapped.
     */
    var rating = 0
    /**
     * True once the text is longer than two characters or a finished recording exists; one of the
     * two conditions that enable sending.
     */
    internal var isCommentTextField = false
    private var isAudioFill = false
    /**
     * Playback position in milliseconds, saved by pauseAudioVoice and used by resumeAudioVoice to
     * continue from the same point.
     */
    var currentTime = 0
    var fileRecord: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that api is set by the time providePresenter is
        // asked for the presenter.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        idOrder = args.idOrder
        // A single fixed recording path; each new recording deletes and overwrites it, and the
        // remove button deletes it.
        fileRecordName =
            Environment.getExternalStorageDirectory().absolutePath + "/recording.3gp"
        view.findViewById<RecordButton>(R.id.record_button)
            .setRecordView(view.findViewById<RecordView>(R.id.record_view))
        setRatingClickListener()
        setOnClickPlayBtn()
        setAttachClickListener()
        cleanersBtnClickListener()
        editTextChangeListener()

        // Hands the adapter the arrayFiles list itself; every later add or remove on that list is
        // followed by notifyDataSetChanged.
        filesAdapter.submitList(arrayFiles)
        initToolbar()
        view.findViewById<RecyclerView>(R.id.recyclerFiles).adapter =
            filesAdapter

        view.findViewById<Button>(R.id.btnSendComment).setOnClickListener {
            // The presenter receives the recording path as a File on every send, along with both
            // attachment lists, the raw text and the rating.
            fileRecord = File(fileRecordName)
            presenter.setFiles(
                idOrder, fileVideo, fileRecord, fileImage,
                view.findViewById<EditText>(R.id.editTextComment).text.toString(), rating
            )
        }

        filesAdapter.setOnClickListener {

            // The index is looked up before removal because attachedFiles is matched to arrayFiles
            // by position; -1 (row not found) skips the file cleanup.
            val index = arrayFiles.indexOf(it)
            if (index >= 0) {
                // A null entry means that image was never saved, so nothing has to leave the
                // upload lists.
                attachedFiles.removeAt(index)?.let { file ->
                    fileImage.remove(file)
                    fileVideo.remove(file)
                }
            }
            arrayFiles.remove(it)

            filesAdapter.notifyDataSetChanged()

        }

        // Every touch checks permissions first: when they are missing, they are requested and the
        // touch is refused; when granted, the record view and its listener are bound again before
        // the gesture is forwarded.
        view.findViewById<RecordButton>(R.id.record_button).setOnTouchListener { v, event ->
            if (!checkPermissionAudio()) {
                return@setOnTouchListener false
            } else {
                val recordView: RecordView = view.findViewById(R.id.record_view)
                // Only down, up and move are forwarded and consumed; any other action returns
                // false.
                return@setOnTouchListener when (event.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        recordView.onActionDown(v as RecordButton, event)

                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        recordView.onActionUp(v as RecordButton)
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        recordView.onActionMove(v as RecordButton, event)
                        true
                    }
                    else -> false
                }

            }

        }
    }

    /**
     * Assigned in startProgressView before it is first posted.
     */
    lateinit var progressBarRunnable: Runnable


    fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        // Back navigation finishes the whole host activity.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { activity!!.finish() }
    }

    private fun editTextChangeListener() {
        requireView().findViewById<EditText>(R.id.editTextComment).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {


            }

            // Any text hides the recording controls, and an empty field shows them again. The flag
            // needs at least three characters: "ab" leaves sending dependent on the rating, while
            // "abc" enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Holds the current text length.
                val heightDP = requireView().findViewById<EditText>(R.id.editTextComment).text.length

                when {
                    heightDP > 0 -> {

                        requireView().findViewById<ConstraintLayout>(R.id.containerRecord).visibility =
                            View.GONE

                    }
                    else -> {

                        requireView().findViewById<ConstraintLayout>(R.id.containerRecord).visibility =
                            View.VISIBLE

                    }
                }

                isCommentTextField = requireView().findViewById<EditText>(R.id.editTextComment).text.length > 2

                refreshStateEnabledSendBtn()
            }

        })
    }


    private fun cleanersBtnClickListener() {
        // Discards the voice recording: shows the record controls again, re-enables the text
        // field, clears both content flags, stops playback and deletes the file at fileRecordName.
        requireView().findViewById<ImageView>(R.id.btnRemoveAudio).setOnClickListener {

                requireView().findViewById<ConstraintLayout>(R.id.containerPlay).visibility =
                    View.INVISIBLE

                requireView().findViewById<ConstraintLayout>(R.id.containerRecord).visibility =
                    View.VISIBLE

                requireView().findViewById<EditText>(R.id.editTextComment).hint = "Ваше пожелание или проблема"
                requireView().findViewById<EditText>(R.id.editTextComment).isClickable = true
                requireView().findViewById<EditText>(R.id.editTextComment).isEnabled = true
                isCommentTextField = false

                isAudioFill = false

                refreshStateEnabledSendBtn()
                stopAudio()
                File(fileRecordName).delete()
        }

    }

    /**
     * Returns true only when both microphone and storage permissions are granted; otherwise it
     * requests them and returns false, so the touch that triggered the request is dropped.
     */
    private fun checkPermissionAudio(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
            ||
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            getPermissionRecordAudio()
        } else {
            // On success, the record view and its OnRecordListener are bound again on every touch.
            view?.findViewById<RecordButton>(R.id.record_button)
                ?.setRecordView(requireView().findViewById<RecordView>(R.id.record_view))

            setRecordViewClickListener()
            return true
        }
        return false
    }


    /**
     * Same pattern for camera and storage; a false result makes the attach tap do nothing, and a
     * new tap is needed after granting.
     */
    private fun checkPermissionCamera(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
            ||
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            getPermissionForCamera()
        } else {
            return true
        }
        return false
    }

    /**
     * Playback is either playing, paused partway or stopped; these two flags, with isStopPlaying,
     * choose the branch the play button takes.
     */
    private var isPlayVoice = false
    private var isPauseVoice = false

    private fun setOnClickPlayBtn() {
        requireView().findViewById<ImageView>(R.id.playOrPauseBtn).setOnClickListener {

            // From stopped, playback starts at 0 with the progress bar reset; from paused, it
            // resumes at currentTime. Tapping while playing saves the position and restores the
            // play icon.
            if (!isPlayVoice) {

                requireView().findViewById<ImageView>(R.id.playOrPauseBtn)
                    .setImageDrawable(requireContext().getDrawable(R.drawable.img_pause))

                if (isPauseVoice) {
                    isPauseVoice = false
                    resumeAudioVoice()

                } else {
                    requireView().findViewById<ProgressBar>(R.id.progress).progress = 0
                    startAudioVoice()
                }
                isPlayVoice = true

                requireView().findViewById<EditText>(R.id.editTextComment).hint = ""

            } else {
                pauseAudioVoice()

                requireView().findViewById<ImageView>(R.id.playOrPauseBtn)
                    .setImageDrawable(requireContext().getDrawable(R.drawable.ic_btn_play))

                isPauseVoice = true
                isPlayVoice = false

            }

        }
    }

    /**
     * Each container sets rating to its own number, dims all five to 0.5 and raises only the
     * tapped one to full opacity, so exactly one looks selected.
     */
    private fun setRatingClickListener() {

        requireView().findViewById<LinearLayout>(R.id.container1).setOnClickListener {
            resetAlpha()
            rating = 1
            requireView().findViewById<LinearLayout>(R.id.container1).alpha = 1f
            refreshStateEnabledSendBtn()

        }
        requireView().findViewById<LinearLayout>(R.id.container2).setOnClickListener {
            resetAlpha()
            requireView().findViewById<LinearLayout>(R.id.container2).alpha = 1f
            rating = 2

            refreshStateEnabledSendBtn()

        }
        requireView().findViewById<LinearLayout>(R.id.container3).setOnClickListener {
            resetAlpha()
            requireView().findViewById<LinearLayout>(R.id.container3).alpha = 1f
            rating = 3

            refreshStateEnabledSendBtn()

        }
        requireView().findViewById<LinearLayout>(R.id.container4).setOnClickListener {
            resetAlpha()
            requireView().findViewById<LinearLayout>(R.id.container4).alpha = 1f
            rating = 4

            refreshStateEnabledSendBtn()

        }
        requireView().findViewById<LinearLayout>(R.id.container5).setOnClickListener {
            resetAlpha()
            requireView().findViewById<LinearLayout>(R.id.container5).alpha = 1f
            rating = 5

            refreshStateEnabledSendBtn()

        }
    }

    /**
     * Sending is allowed for rating 4 or 5 without any content, or for any rating once text or a
     * recording exists: rating 3 with an empty field stays disabled, rating 4 enables it.
     */
    internal fun refreshStateEnabledSendBtn() {
        requireView().findViewById<Button>(R.id.btnSendComment).isEnabled = (rating > 3
                ||
                isCommentTextField)
    }

    private fun resetAlpha() {

        requireView().findViewById<LinearLayout>(R.id.container1).alpha = 0.5f
        requireView().findViewById<LinearLayout>(R.id.container2).alpha = 0.5f
        requireView().findViewById<LinearLayout>(R.id.container3).alpha = 0.5f
        requireView().findViewById<LinearLayout>(R.id.container4).alpha = 0.5f
        requireView().findViewById<LinearLayout>(R.id.container5).alpha = 0.5f
    }

    private fun setAttachClickListener() {
        requireView().findViewById<LinearLayout>(R.id.containerAttach).setOnClickListener {

            // The sheet is shown and its four option callbacks are set again on every tap; each
            // option launches an intent with PICK_IMAGE or PICK_VIDEO and dismisses the sheet, and
            // any exception is swallowed.
            if (checkPermissionCamera()) {
                try {
                    bottomSheet.show(childFragmentManager, "getPhotoAndVideo")

                    bottomSheet.getImageFromCameraClickListener {

                        val takePictureIntent =
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // Camera intents start only if some activity can handle them; the sheet
                        // closes either way.
                        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
                            startActivityForResult(takePictureIntent, PICK_IMAGE)
                        }
                        bottomSheet.dismiss()
                    }

                    bottomSheet.getImageFromGalleryClickListener {

                        // ACTION_GET_CONTENT limited to images, so the result arrives as a content
                        // uri in data.
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT

                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE)

                        bottomSheet.dismiss()

                    }

                    bottomSheet.getVideoFromCameraClickListener {

                        val takeVideoIntent =
                            Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        if (takeVideoIntent.resolveActivity(requireActivity().packageManager) != null) {
                            startActivityForResult(takeVideoIntent, PICK_VIDEO)
                        }
                        bottomSheet.dismiss()
                    }


                    bottomSheet.getVideoFromGalleryClickListener {

                        val intent = Intent()
                        intent.type = "video/*"
                        intent.action = Intent.ACTION_GET_CONTENT

                        startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"),
                            PICK_VIDEO
                        )

                        bottomSheet.dismiss()

                    }

                } catch (e: Exception) {

                }
            }


        }
    }


    /**
     * A single sheet instance is reused for every attach tap.
     */
    var bottomSheet = BottomSheetGetPhotoAndVideo()

    /**
     * Starts the 10 ms progress poll and the one-second remaining-time ticker. The ticker shows
     * duration minus position plus 1000 ms, so truncation to whole seconds rounds up: with 5000 ms
     * duration at 4200 ms it shows 00:01, not 00:00. While paused, it skips the text update but
     * keeps rescheduling.
     */
    private fun initSeekBar() {
        var timeLeft = mediaPlayer!!.duration

        startProgressView()

        // On completion, the ticker is removed, stopAudio resets the state and the bar is pinned
        // to full.
        mediaPlayer?.setOnCompletionListener {
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekBar!!)

            stopAudio()
            requireView().findViewById<ProgressBar>(R.id.progress).progress =
                mediaPlayer!!.duration

        }

        mUpdateSeekBar = Runnable {
            if (!isPauseVoice) {
                timeLeft = mediaPlayer!!.duration - mediaPlayer!!.currentPosition + 1000

                requireView().findViewById<TextView>(R.id.textTime).text =
                    getHumanTimeText(timeLeft.toLong())
            }
            if (!isStopPlaying) {
                mSeekbarUpdateHandler.postDelayed(mUpdateSeekBar!!, (1000).toLong())
            }
        }

        if (!isStopPlaying) {
            mSeekbarUpdateHandler.postDelayed(mUpdateSeekBar!!, (1000).toLong())
        }
    }

    /**
     * Re-posts itself every 10 ms, copying the player position into the progress bar, whose max is
     * the duration, until isStopPlaying is set.
     */
    private fun startProgressView() {
        progressBarRunnable = Runnable {
            requireView().findViewById<ProgressBar>(R.id.progress).progress =
                mediaPlayer!!.currentPosition
            if (!isStopPlaying) {
                progressBarHandler.postDelayed(progressBarRunnable, (10).toLong())
            }
        }

        if (!isStopPlaying) {
            progressBarHandler.postDelayed(progressBarRunnable, (10).toLong())
        }
    }

    /**
     * Returns to the stopped state: flags cleared, position zeroed, play icon restored. Setting
     * isStopPlaying ends both polling loops at their next run, and the time label goes back to the
     * full duration.
     */
    private fun stopAudio() {
        requireView().findViewById<ImageView>(R.id.playOrPauseBtn)
            .setImageDrawable(requireContext().getDrawable(R.drawable.ic_btn_play))
        currentTime = 0

        isStopPlaying = true
        isPauseVoice = false
        isPlayVoice = false

        pauseAudioVoice()

        if (mediaPlayer != null) {
            requireView().findViewById<TextView>(R.id.textTime).text =
                getHumanTimeText(mediaPlayer!!.duration.toLong())
        }
    }

    private val mSeekbarUpdateHandler: Handler = Handler()
    val progressBarHandler = Handler()

    private var mUpdateSeekBar: Runnable? = null

    /**
     * Formats milliseconds as minutes and leftover seconds: 75000 gives 1 minute and 75 - 60 = 15
     * seconds, shown as 01:15. Minutes are not capped at 59.
     */
    fun getHumanTimeText(milliseconds: Long): String {

        return String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(milliseconds),
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(milliseconds)
            )
        )
    }


    private var fileRecordName = "file"

    private fun getPermissionRecordAudio() {

        // Requested through the activity with request code 10, the same code the camera request
        // uses.
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 10
        )
    }


    private fun getPermissionForCamera() {

        ActivityCompat.requestPermissions(
            activity!!,
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 10
        )
    }

    private var isFirstStart = true
    private var videoPath = ""

    /**
     * Request codes that separate image results from video results in onActivityResult.
     */
    private val PICK_IMAGE = 1
    private val PICK_VIDEO = 2



    /**
     * True whenever playback is not running; both polling runnables check it before rescheduling
     * themselves.
     */
    private var isStopPlaying = true

    val args: CommentFragmentArgs by navArgs()
    var idOrder = "7cbe57f8-ad02-41b9-bd42-a7f665d74479"
    /**
     * Files passed to the presenter on send; entries are added when files are attached and removed
     * through the list's item click.
     */
    var fileImage: ArrayList<File> = arrayListOf()
    var fileVideo: ArrayList<File> = arrayListOf()

    /**
     * Writes the bitmap as a quality-100 JPEG named name.jpg in the app's internal files
     * directory, and appends it to fileImage only if no exception occurs; a repeated name writes
     * to the same path.
     */
    private fun persistImage(bitmap: Bitmap?, name: String) {

        val filesDir: File? = context?.filesDir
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
     * Wires the recording lifecycle: start records and clears the text, finish turns the recording
     * into a playable preview, and cancel or too-short gestures return the button to idle and
     * release the recorder.
     */
    private fun setRecordViewClickListener() {

        requireView().findViewById<RecordView>(R.id.record_view)
            .setOnRecordListener(object : OnRecordListener {

                // Scrolling stays locked from here until one of the ending callbacks re-enables it
                // through setFirstStateRecordButton.
                override fun onStart() {
                    requireView().findViewById<RecordButton>(R.id.record_button)
                        .setTheImageResource(R.drawable.recv_ic_mic_white)

                    view?.findViewById<RecordButton>(R.id.record_button)
                        ?.background =
                        requireContext().resources.getDrawable(R.drawable.ic_background_reckord_btn)

                    recordStart()

                    requireView().findViewById<EditText>(R.id.editTextComment).clearFocus()

                    requireView().findViewById<EditText>(R.id.editTextComment).hint = ""
                    requireView().findViewById<EditText>(R.id.editTextComment).setText("")
                    isCommentTextField = false
                    requireView().findViewById<LockableNestedScrollView>(R.id.nestedScroll).setScrollingEnabled(
                        false
                    )
                }

                override fun onCancel() {

                    setFirstStateRecordButton()

                }

                override fun onFinish(recordTime: Long) {

                    // A null recorder means recordStart failed and already released it, so there
                    // is nothing to stop or play.
                    if (mediaRecorder == null) {
                        setFirstStateRecordButton()
                        return
                    }

                    // The recorder is stopped before the player opens the same file; it is
                    // released later, in setFirstStateRecordButton.
                    recordStop()

                    prepareMediaPlayerForPlay()

                    requireView().findViewById<TextView>(R.id.textTime).text =
                        getHumanTimeText(mediaPlayer!!.duration.toLong())

                    requireView().findViewById<ConstraintLayout>(R.id.containerRecord).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.containerPlay).visibility =
                        View.VISIBLE

                    // Max and progress are both set to the duration, so the bar shows full before
                    // the first play.
                    requireView().findViewById<ProgressBar>(R.id.progress).max =
                        mediaPlayer?.duration ?: 0

                    requireView().findViewById<ProgressBar>(R.id.progress).progress =
                        mediaPlayer?.duration ?: 0

                    // The text field stays locked while a recording exists; the remove button
                    // unlocks it.
                    requireView().findViewById<EditText>(R.id.editTextComment).isClickable = false
                    requireView().findViewById<EditText>(R.id.editTextComment).isEnabled = false
                    requireView().findViewById<LockableNestedScrollView>(R.id.nestedScroll).setScrollingEnabled(
                        true
                    )

                    setFirstStateRecordButton()

                    // A finished recording counts as content for the send button.
                    isCommentTextField = true

                    refreshStateEnabledSendBtn()

                }

                override fun onLessThanSecond() {
                    setFirstStateRecordButton()

                }


            })


    }

    /**
     * Returns the record button to idle and releases the recorder; onFinish calls it only after
     * the stop and the player preparation.
     */
    internal fun setFirstStateRecordButton() {
        requireView().findViewById<RecordButton>(R.id.record_button)
            .setTheImageResource(R.drawable.ic_mic_svg)

        requireView().findViewById<RecordButton>(R.id.record_button)
            .background =
            null

        releaseRecorder()

        requireView().findViewById<EditText>(R.id.editTextComment).hint = "Ваше пожелание или проблема"
        requireView().findViewById<LockableNestedScrollView>(R.id.nestedScroll).setScrollingEnabled(
            true
        )
    }

    /**
     * A video result needs both a file path and a thumbnail. If data, the path or the name is
     * null, the caught NullPointerException drops the result; a null thumbnail skips it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PICK_VIDEO) {

            try {
                val videoUri = data!!.data

                if (videoUri != null) {


                    videoPath = GetRealPathOrNameUri.getPathFromUri(requireContext(), videoUri)!!

                    val bitmap: Bitmap? =
                        ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND)

                    val nameFile = GetRealPathOrNameUri.getFileName(requireContext(), videoUri)

                    if (bitmap != null) {
                        setVisibleContainerVideo(bitmap, nameFile!!)
                    }

                }
            } catch (e: NullPointerException) {
            }

        }

        if (requestCode == PICK_IMAGE) {

            try {
                val imageUri = data!!.data

                // Gallery path: decode the full image from the content uri.
                val bitmapImage: Bitmap = context?.contentResolver?.openInputStream(imageUri!!).use {
                    BitmapFactory.decodeStream(it)
                }

                bitmapNewImage = bitmapImage

                val nameFile = GetRealPathOrNameUri.getFileName(requireContext(), imageUri)

                setVisibleContainerImage(nameFile!!)



            } catch (e: NullPointerException) {

                // Camera capture delivers a thumbnail in the extras instead of a content uri
                try {
                    val extras = data!!.extras
                    val imageBitmap = extras!!["data"] as Bitmap
                    bitmapNewImage = imageBitmap

                    // Camera thumbnails all show the same label but get distinct file names: the
                    // first is saved under the bare label, and because photoCount is incremented
                    // before the string is built, the next ones use the label followed by 2, then
                    // 3.
                    setVisibleContainerImage("Снимок", if (photoCount++ == 0) "Снимок" else "Снимок $photoCount")


                } catch (e: NullPointerException) {


                }
            }

        }
    }

    /**
     * Keeps three lists in step: the video File, the same File in attachedFiles, and a display row
     * with the thumbnail.
     */
    private fun setVisibleContainerVideo( prevVideoImage: Bitmap, nameFile:String) {

        fileVideo.add(File(videoPath))
        attachedFiles.add(fileVideo.last())
        arrayFiles.add(FilerModel(prevVideoImage, nameFile))
        filesAdapter.notifyDataSetChanged()

    }

    /**
     * nameFile is the label shown in the list and fileName is the name on disk. A larger fileImage
     * means persistImage succeeded; otherwise null is stored so the indices still line up.
     */
    private fun setVisibleContainerImage(nameFile: String, fileName: String = nameFile) {

        val count = fileImage.size
        persistImage(bitmapNewImage, fileName)
        attachedFiles.add(if (fileImage.size > count) fileImage.last() else null)
        arrayFiles.add(FilerModel(bitmapNewImage, nameFile))
        filesAdapter.notifyDataSetChanged()
    }


    /**
     * Called by the presenter after a successful send: shows a toast and leaves the screen.
     */
    override fun goToBack() {
        Toast.makeText(context, "Отзыв успешно отправлен", Toast.LENGTH_SHORT).show()

        activity?.onBackPressed()
    }

    override fun onPause() {
        // Playback, the seconds ticker and the progress bar's updates stop whenever the screen
        // leaves the foreground.
        stopAudio()
        mUpdateSeekBar?.let { mSeekbarUpdateHandler.removeCallbacks(it) }
        progressBarHandler.removeCallbacksAndMessages(null)

        super.onPause()
    }

    /**
     * Frees the player and the recorder; both release methods do nothing when nothing is held.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        releaseRecorder()
    }

    private var mediaRecorder: MediaRecorder? = null

    /**
     * Releases any earlier recorder and deletes the old file, then sets the microphone source, 3GP
     * container and AMR-NB encoder in the order MediaRecorder requires before prepare and start.
     * On any failure the recorder is released and left null, which onFinish checks.
     */
    fun recordStart() {
        try {
            releaseRecorder()
            val file = File(fileRecordName)
            if (file.exists()) file.delete()
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder?.setOutputFile(fileRecordName)
            mediaRecorder?.prepare()
            mediaRecorder?.start()

        } catch (e: Exception) {
            e.printStackTrace()
            releaseRecorder()
        }

    }

    private fun releaseRecorder() {
        if (mediaRecorder == null) return
        mediaRecorder!!.release()
        mediaRecorder = null
    }


    /**
     * Only stops; the instance stays set until releaseRecorder.
     */
    fun recordStop() {
        mediaRecorder?.stop()
    }


    var mediaPlayer: MediaPlayer? = null

    /**
     * Saves the position for resumeAudioVoice before pausing; a null player leaves currentTime
     * unchanged.
     */
    private fun pauseAudioVoice() {

        if (mediaPlayer != null) {
            currentTime = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.pause()
        }
    }

    private fun resumeAudioVoice() {

        mediaPlayer?.seekTo(currentTime)
        mediaPlayer?.start()
    }

    /**
     * Replaces any existing player with one prepared synchronously on the recording file, so its
     * duration can be read right after.
     */
    internal fun prepareMediaPlayerForPlay() {
        releasePlayer()

        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(fileRecordName)
        mediaPlayer?.prepare()
    }

    /**
     * Clears isStopPlaying before initSeekBar so both polling loops start, then plays from the
     * beginning with the bar's max set to the duration. Exceptions are only printed.
     */
    private fun startAudioVoice() {
        try {
            isStopPlaying = false
            requireView().findViewById<ProgressBar>(R.id.progress).max =
                mediaPlayer?.duration ?: 0

            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()

            initSeekBar()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun showProgress() {

        requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.VISIBLE

    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
    }

    override fun showNoInternet() {
//        not implemented
    }


}
