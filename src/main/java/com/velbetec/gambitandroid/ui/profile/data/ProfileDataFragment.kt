/*
 * Profile editing screen that shows the user's name, last name, birthday, gender, phone and photo,
 * lets them be changed, and sends them to ProfileDataPresenter on save. The presenter is built
 * from the injected DataManager and drives the screen through the ProfileDataView callbacks:
 * progress, the no-internet overlay, showProfileData and goToProfileFragment. onViewCreated wires
 * the inputs, and text watchers and radio listeners update the fill flags and gender, from which
 * refreshBtnState enables the save button. A picked or captured image arrives in onActivityResult,
 * and saving first writes the shown image to a file that is then passed to the presenter.
 */
package com.velbetec.gambitandroid.ui.profile.data

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.navigation.findNavController

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.ProfileModel
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.velbetec.gambitandroid.presentation.ui.profile.my_data.ProfileDataPresenter
import com.velbetec.gambitandroid.presentation.util.CircularProgress
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ProfileDataFragment : MvpAppCompatFragment(), ProfileDataView {

    /**
     * Handed to the presenter in providePresenter and set by the injection in onCreate.
     */
    @Inject
    lateinit var api: DataManager
    /**
     * Supplies the phone shown in editPhone and stores the name when the user saves.
     */
    @Inject lateinit var prefs: PreferenceStorage
    @InjectPresenter lateinit var presenter: ProfileDataPresenter

    /**
     * Factory that the presenter binder calls when it needs a new presenter.
     */
    @ProvidePresenter
    fun providePresenter(): ProfileDataPresenter {
        return ProfileDataPresenter(api)
    }

    /**
     * Called by the presenter; returns to the previous screen by popping the navigation back
     * stack, and does nothing if the view is already gone.
     */
    override fun goToProfileFragment() {
        view?.findNavController()?.popBackStack()
    }

    /**
     * Hides the no-internet overlay first so that this call does not leave both overlays shown
     * together.
     */
    override fun showProgress() {
        hideNoInternet()
        requireView().findViewById<LinearLayout>(R.id.contProgress).isVisible = true
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgress).isVisible = false
    }

    override fun showNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).isVisible = true
    }

    override fun hideNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).isVisible = false
    }

    /**
     * Set in onActivityResult from the chosen or captured image; reading it before a picture
     * arrives throws UninitializedPropertyAccessException.
     */
    lateinit var bitmapNewImage: Bitmap
    /**
     * Assigned by persistImage, which the save click calls right before passing this file to the
     * presenter, so it is always set when setProfileData reads it.
     */
    lateinit var fileImage: File
    /**
     * True once editName holds at least two characters; together with lastNameIsFill it decides in
     * refreshBtnState whether save is enabled.
     */
    private var nameIsFill = false
    private var lastNameIsFill = false
    /**
     * Holds "M" or "F" once a radio button is checked and is empty until then; it is sent to the
     * presenter unchanged.
     */
    private var gender = ""
    var birthDate = ""
    private var phoneIsFill = true
    private var polIsFill = true
    /**
     * One request code serves both camera and gallery, so onActivityResult tells them apart by the
     * shape of the returned Intent rather than by the code.
     */
    val PICK_IMAGE = 1
    /**
     * Holds the last picked date; the date dialog opens on it, which is today until something is
     * picked.
     */
    private val myCalendar: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because Moxy's fragment creates the presenter
        // there through providePresenter, which reads api.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The watchers and listeners are installed before any text is set, so the setText below,
        // and later the one in showProfileData, already update the fill flags and hints.
        initToolbar()
        initMaskPhoneEditText()
        initNameTextChange()
        initLastNameTextChange()
        initPhoneTextChange()
        initRadioCheckListener()

        // Set after the mask is installed, so the stored number passes through the mask and the
        // phone watcher.
        requireView().findViewById<EditText>(R.id.editPhone).setText(prefs.number)

        // One sheet instance is reused across clicks, and its three listeners are set again on
        // each click.
        val photo = BottomSheetGetPhoto()

        requireView().findViewById<ImageView>(R.id.btnEditProfile).setOnClickListener {
            // Without camera and storage permission, the sheet stays closed and permission is
            // requested instead; a later click checks again.
            if (checkPermissionCamera()) {
                photo.show(childFragmentManager, "getPhoto")

                photo.getFromCameraClickListener {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Launches only if some app can handle image capture; the sheet is dismissed
                    // either way.
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivityForResult(intent, PICK_IMAGE)
                    }
                    photo.dismiss()
                }

                photo.getFromGalleryClickListener {
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE)
                    photo.dismiss()
                }

                // Resets the avatar to the local placeholder; saving after this writes that
                // placeholder as the photo file.
                photo.deleteFromGalleryClickListener {
                    requireView().findViewById<ImageView>(R.id.imgProfile).setImageDrawable(requireContext().getDrawable(R.drawable.photo))
                    photo.dismiss()
                }
            }
        }

        requireView().findViewById<EditText>(R.id.editBirthday).setOnClickListener {
            DatePickerDialog(
                requireContext(),
                date,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            ).apply {
                // Caps the picker at the current moment, so a future birthday cannot be selected.
                datePicker.maxDate = Date().time
            }.show()
        }

        requireView().findViewById<Button>(R.id.btnSaveData).setOnClickListener {
            // This step must run first because it assigns fileImage, which setProfileData reads
            // below. The bitmap is whatever imgProfile shows, whether loaded, picked or the
            // placeholder.
            persistImage(
                requireView().findViewById<ImageView>(R.id.imgProfile).drawable.toBitmap(),
                "image"
            )

            prefs.name = requireView().findViewById<EditText>(R.id.editName).text.toString()

            // The birthday is converted from the shown day-first form to year-first order, e.g.
            // 05.03.1990 becomes 1990-03-05; an empty field stays empty.
            presenter.setProfileData(
                requireView().findViewById<EditText>(R.id.editName).text.toString(),
                requireView().findViewById<EditText>(R.id.editLastName).text.toString(),
                parseDate(
                    requireView().findViewById<EditText>(R.id.editBirthday).text.toString(),
                    SimpleDateFormat("dd.MM.yyyy", Locale.US),
                    SimpleDateFormat("yyyy-MM-dd", Locale.US)
                ),
                gender,
                fileImage
            )
        }
    }

    /**
     * Fills the form from the profile and turns yyyy-MM-dd back into dd.MM.yyyy, e.g. 1990-03-05
     * becomes 05.03.1990.
     */
    override fun showProfileData(profile: ProfileModel) {
        requireView().findViewById<EditText>(R.id.editName).setText(profile.firstName ?: "")
        requireView().findViewById<EditText>(R.id.editLastName).setText(profile.lastName ?: "")
        requireView().findViewById<EditText>(R.id.editBirthday).setText(
            parseDate(
                profile.birthDate ?: "",
                SimpleDateFormat("yyyy-MM-dd"),
                SimpleDateFormat("dd.MM.yyyy")
            )
        )
        // Any gender other than M, null included, checks Female; once initRadioCheckListener has
        // run, checking a button also sets gender through its listener.
        if ((profile.gender ?: "") == "M") {
            requireView().findViewById<RadioButton>(R.id.radioMale).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.radioFemale).isChecked = true
        }

        // With no photo URL, the image already in imgProfile is left as it is; otherwise Picasso
        // shows a spinner and then the circle-cropped photo.
        if (!profile.photo.isNullOrEmpty()) {
            Picasso
                .get()
                .load(profile.photo)
                .placeholder(CircularProgress().getCircular(requireContext()))
                .transform(CircleTransform())
                .into(requireView().findViewById<ImageView>(R.id.imgProfile))
        }
    }

    /**
     * Reformats a date string from one pattern to another. An empty input gives an empty result,
     * and a non-empty input that does not match inputDateFormat makes parse throw ParseException.
     */
    private fun parseDate(inputDateString: String, inputDateFormat: SimpleDateFormat, outputDateFormat: SimpleDateFormat): String {
        return if (inputDateString.isNotEmpty()) {
            val date: Date = inputDateFormat.parse(inputDateString)
            outputDateFormat.format(date)
        } else {
            ""
        }
    }

    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; if either is missing, both are
     * requested under code 10 and false is returned.
     */
    private fun checkPermissionCamera(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            getPermissionForCamera()
            false
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to name.jpg in the app's files directory,
     * replacing any earlier file of that name. fileImage is set before the write, so it points at
     * that path even if writing fails; failures are only logged.
     */
    private fun persistImage(bitmap: Bitmap?, name: String) {
        val filesDir = context?.filesDir
        fileImage = File(filesDir, "$name.jpg")

        try {
            val os: OutputStream = FileOutputStream(fileImage)
            // A null bitmap skips compress, which leaves the file that FileOutputStream created
            // empty.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, os)
            os.flush()
            os.close()
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Error writing bitmap", e)
        }
    }

    /**
     * Stores the picked date in myCalendar so the next dialog opens on it, then shows it in the
     * birthday field.
     */
    var date: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateLabel()
        }

    /**
     * Formats myCalendar day-first; months are zero-based, so year 1990, month 2, day 5 shows as
     * 05.03.1990.
     */
    private fun updateLabel() {
        val myFormat = "dd.MM.yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        requireView().findViewById<EditText>(R.id.editBirthday).setText(sdf.format(myCalendar.time))
    }

    /**
     * Installs the single mask on editPhone with prefix affinity; a fully filled number such as +7
     * 000 000-00-00 is 16 characters, which is the length the phone watcher checks.
     */
    private fun initMaskPhoneEditText() {
        val list = ArrayList<String>()
        list.add("+7 [000] [000]-[00]-[00]")

        MaskedTextChangedListener.installOn(
            requireView().findViewById(R.id.editPhone),
            "+7 [000] [000]-[00]-[00]",
            list,
            AffinityCalculationStrategy.PREFIX,
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(
                    maskFilled: Boolean,
                    extractedValue: String,
                    formattedText: String
                ) {
                    // the mask only formats the input; the values are not used here
                }
            }
        )
    }

    /**
     * Each listener acts only when its button becomes checked, so the unchecking callback never
     * changes gender; either choice also marks gender as filled and refreshes the save button.
     */
    private fun initRadioCheckListener() {
        requireView().findViewById<RadioButton>(R.id.radioFemale)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    polIsFill = true
                    gender = "F"
                    Log.e("clicked", " " + gender)

                    refreshBtnState()
                }
            }

        requireView().findViewById<RadioButton>(R.id.radioMale)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    polIsFill = true
                    gender = "M"
                    Log.e("clicked", " " + gender)

                    refreshBtnState()
                }
            }
    }

    /**
     * Watches editName and sets nameIsFill and the fillHintName hint from its length.
     */
    private fun initLastNameTextChange() {
        requireView().findViewById<EditText>(R.id.editName).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // With two or more characters the flag is true and the hint is hidden; an
                    // empty field or a single character, e.g. "A", shows the hint and clears the
                    // flag.
                    nameIsFill =
                        requireView().findViewById<EditText>(R.id.editName).text.toString().length > 1

                    if (requireView().findViewById<EditText>(R.id.editName).text.toString().length < 2) {
                        requireView().findViewById<TextView>(R.id.fillHintName).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.fillHintName).visibility =
                            View.GONE
                    }

                    refreshBtnState()
                }
            }
        )
    }

    /**
     * Watches editLastName and sets lastNameIsFill and fillHintLastName by the same two-character
     * rule.
     */
    private fun initNameTextChange() {
        requireView().findViewById<EditText>(R.id.editLastName).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    lastNameIsFill =
                        requireView().findViewById<EditText>(R.id.editLastName).text.toString().length > 1

                    if (requireView().findViewById<EditText>(R.id.editLastName).text.toString().length < 2) {
                        requireView().findViewById<TextView>(R.id.fillHintLastName).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.fillHintLastName).visibility =
                            View.GONE
                    }

                    refreshBtnState()
                }
            }
        )
    }

    /**
     * Marks the phone as incomplete, and shows fillHintPhone, while the masked text is shorter
     * than 16 characters, the full length of the mask.
     */
    private fun initPhoneTextChange() {
        requireView().findViewById<EditText>(R.id.editPhone).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    if (requireView().findViewById<EditText>(R.id.editPhone).text.toString().length < 16) {
                        phoneIsFill = false

                        requireView().findViewById<TextView>(R.id.fillHintPhone).visibility =
                            View.VISIBLE
                    } else {
                        phoneIsFill = true

                        requireView().findViewById<TextView>(R.id.fillHintPhone).visibility =
                            View.GONE
                    }

                    refreshBtnState()
                }
            }
        )
    }

    /**
     * Asks for camera and storage permission together under request code 10; the result is
     * delivered to the activity.
     */
    private fun getPermissionForCamera() {
        ActivityCompat.requestPermissions(
            requireActivity(), arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 10
        )
    }


    /**
     * Camera and gallery both return here under PICK_IMAGE. A gallery result carries a content Uri
     * in data.data and is decoded from a stream. When that Uri is null, the !! throws and the
     * catch falls back to the camera bitmap in the "data" extra. If that is missing too, for
     * example because data is null, nothing changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE) {
            try {
                val imageUri: Uri? = data?.data
                val bitmap =
                    context?.contentResolver?.openInputStream(imageUri!!).use { BitmapFactory.decodeStream(it) }
                bitmapNewImage = bitmap
                requireView().findViewById<ImageView>(R.id.imgProfile)
                    .setImageBitmap(CircleTransform().transform(bitmap))
            } catch (e: NullPointerException) {
                // no image uri: the camera returns the picture in the extras
                try {
                    val bitmap: Bitmap? = data?.extras?.get("data") as Bitmap?
                    bitmapNewImage = bitmap!!
                    requireView().findViewById<ImageView>(R.id.imgProfile)
                        .setImageBitmap(CircleTransform().transform(bitmap))
                } catch (e: NullPointerException) {
                    // no image was returned
                }
            }
        }
    }

    /**
     * Save is enabled only when both name flags are true; phone and gender do not affect it.
     */
    private fun refreshBtnState() {
        requireView().findViewById<Button>(R.id.btnSaveData).isEnabled =
            nameIsFill && lastNameIsFill
    }

    /**
     * Clears the title and makes the navigation arrow pop the back stack, which is the same action
     * as goToProfileFragment.
     */
    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_toolbar)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            view?.findNavController()?.popBackStack()
        }
    }
}
