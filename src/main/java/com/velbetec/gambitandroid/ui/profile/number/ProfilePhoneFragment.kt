/*
 * Lets the user enter a phone number in a masked field, puts a reCAPTCHA check in front of
 * submission and hands the result to ProfilePhonePresenter. Dependencies are injected in onCreate
 * and then used by providePresenter to build the presenter. Tapping the enabled save button asks
 * SafetyNet for a reCAPTCHA token, packs it with a string resource into a map and sends it to
 * presenter.checkCaptcha. The presenter answers through the ProfilePhoneView callbacks:
 * setPhoneAndKey supplies the typed number, goToSms navigates to the PIN screen with it, and error
 * shows a toast.
 */
package com.velbetec.gambitandroid.ui.profile.number

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.navigation.findNavController
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.presentation.ui.profile.number_input.ProfilePhonePresenter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.android.synthetic.main.fragment_profile_phone.*
import kotlinx.android.synthetic.main.fragment_profile_phone.view.*
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject

class ProfilePhoneFragment: MvpAppCompatFragment(),
    ProfilePhoneView {

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var analytics: Analytics

    @InjectPresenter
    lateinit var presenter: ProfilePhonePresenter

    @ProvidePresenter
    fun providePresenter() = ProfilePhonePresenter(api, analytics)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because Moxy's delegate creates the presenter
        // there through providePresenter, which reads the lateinit api and analytics fields.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMaskPhoneEditText()
        // Focus is requested before the keyboard is forced open so that typed digits land in the
        // phone field.
        requireView().editPhone.requestFocus()
        showKeyboard()
    }

    //Google Recaptcha
    private companion object {
        private const val CAPTCHA_LINK = "https://www.google.com/recaptcha/api/siteverify"
        private const val MAP_SECRET_KEY = "secret"
        private const val MAP_RESPONSE_TOKEN = "response"
        private const val INITIAL_TIMEOUT = 50000
    }

    var number = ""

    private fun initMaskPhoneEditText() {
        // A fully filled mask such as +7 (912) 345-67-89 is 18 characters long, which is the
        // length the listener below checks for.
        val mask = "+7 ([000]) [000]-[00]-[00]"

        val listener: MaskedTextChangedListener.ValueListener =
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(
                    maskFilled: Boolean,
                    extractedValue: String,
                    formattedValue: String
                ) {
                    // When the field holds nothing but a typed 8, it is replaced with +7 so the
                    // number continues after the mask's fixed prefix.
                    if (extractedValue == "8" && requireView().editPhone.text?.toString() == "8") {
                        requireView().editPhone.setText("+7")
                    }
                    // Saving is enabled only once the formatted text reaches the full 18-character
                    // mask length; any shorter input keeps the button disabled.
                    requireView().btnSaveNumber.isEnabled =
                        requireView().editPhone.text.toString().length >= 18
                }
            }

        val listener1 = MaskedTextChangedListener(mask, editPhone, listener)
        requireView().editPhone.addTextChangedListener(listener1)

        requireView().btnSaveNumber.setOnClickListener {
            initGoogleReCaptcha()
        }
    }

    private fun initGoogleReCaptcha() {
        SafetyNet.getClient(requireContext())
            .verifyWithRecaptcha(getString(R.string.captcha_site_key))
            .addOnSuccessListener { response ->
                if (response.tokenResult.isNotEmpty()) {
                    handleSiteVerify(response.tokenResult)
                }
            }
            .addOnFailureListener { e ->
                if (e is ApiException) {
                    Log.d(
                        "CAPTCHA_LOG",
                        "Error message: ${CommonStatusCodes.getStatusCodeString(e.statusCode)}"
                    )
                } else {
                    Log.d("CAPTCHA_LOG", "Unknown type of error: ${e.message}")
                }
                // error() calls requireContext, so it is skipped once the fragment is detached,
                // and the failure is then only logged.
                if (isAdded) error()
            }
    }

    private fun handleSiteVerify(responseToken: String) {
        // The map pairs the MAP_SECRET_KEY entry, taken from a string resource, with the
        // MAP_RESPONSE_TOKEN entry from SafetyNet.
        val data: MutableMap<String, String> = HashMap()
        val secretKey = getString(R.string.captcha_secret_key)
        data[MAP_SECRET_KEY] = secretKey
        data[MAP_RESPONSE_TOKEN] = responseToken
        presenter.checkCaptcha(data)
    }

    private fun showKeyboard() {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    override fun goToSms(phone: String) {
        try {
            view?.findNavController()?.navigate(
                ProfilePhoneFragmentDirections.actionProfilePhoneFragmentToProfilePinEnterFragment(
                    phone
                )
            )
        } catch (e: Exception) {

        }
    }

    override fun error() {
        Toast.makeText(
            requireContext(),
            "Произошла ошибка, попробуйте еще раз.",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun setPhoneAndKey() {
        // Reads the formatted text, including the +7 prefix and separators, rather than the bare
        // extracted digits.
        presenter.setPhone(
            requireView().editPhone.text.toString(),
            getString(R.string.input_phone_number_secret_key)
        )
    }
}
