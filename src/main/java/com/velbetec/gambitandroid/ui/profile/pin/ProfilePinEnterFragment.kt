/*
 * Drives the screen where the user types a code sent to a phone number that arrives as a
 * navigation argument. Dependencies are injected and handed to a Moxy presenter. Typed digits and
 * re-request clicks go to that presenter, which answers through the ProfilePinView callbacks. A
 * once-per-second countdown posted on handlerText shares the time field with the re-request
 * button, the error callback and the pause and resume hooks, which cancel a pending tick before
 * posting another.
 */
package com.velbetec.gambitandroid.ui.profile.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.presentation.ui.profile.pin.ProfilePinPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_pin.*

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ProfilePinEnterFragment : MvpAppCompatFragment(),
    ProfilePinView {

    @Inject
    lateinit var api: DataManager
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var prefs: PreferenceStorage

    val argument by navArgs<ProfilePinEnterFragmentArgs>()
    @InjectPresenter
    lateinit var presenter: ProfilePinPresenter
    @ProvidePresenter
    fun providePresenter(): ProfilePinPresenter {
        return ProfilePinPresenter(
            api,
            prefs
        )
    }

    var phone: String = ""

    /**
     * Seconds left before a new code may be requested; it counts down from 60, and reaching 0
     * stops the ticks and swaps the label for the button.
     */
    var time: Int = 60
    /**
     * Built with no argument, so it posts to the looper of the thread that creates the fragment.
     */
    var handlerText = Handler()

    /**
     * Every startTimer call replaces this, so removeCallbacks elsewhere cancels only the most
     * recently built runnable.
     */
    lateinit var runnableText: Runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because Moxy builds the presenter there
        // through providePresenter, which reads api and prefs.
        App.appComponent.profileComponentBuilder().build().inject(this)
        phone = argument.number
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        numberText.text = phone
        startTimer()
        // The button is visible only once time hits 0, so no earlier tick chain is pending; the
        // click restarts a 60-second countdown and asks for a new code for the same number.
        btnReRequest.setOnClickListener {
            textReRequest.visibility = View.VISIBLE
            btnReRequest.visibility = View.GONE
            time = 60
            refreshTextReRequest()
            startTimer()
            presenter.setPhone(phone, getString(R.string.input_phone_number_secret_key))
        }
        pinView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit that leaves four or more characters submits the code and pauses the
                // countdown; showError resumes it if the check fails.
                if (pinView.text!!.length >= 4) {
                    handlerText.removeCallbacks(runnableText)
                    presenter.setCode(
                        getString(R.string.input_phone_number_secret_key),
                        phone,
                        pinView.text.toString(),
                        requireContext()
                    )
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        initToolbar()
        pinView.requestFocus()
        showKeyboard()

    }

    override fun navigateProfile() {
        view!!.findNavController()
            .navigate(ProfilePinEnterFragmentDirections.actionProfilePinEnterFragmentToProfileFragment())
    }

    override fun showError() {
        // Cancels any queued tick, then, if seconds remain, posts the next tick with no delay so
        // the countdown goes on.
        handlerText.removeCallbacks(runnableText)
        if (time > 0) handlerText.postDelayed(runnableText, 0)
        Toast.makeText(context!!, "Произошла ошибка, попробуйте еще раз.", Toast.LENGTH_SHORT).show()

    }

    private fun initToolbar() {
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener {
            view!!.findNavController().popBackStack()
        }
    }

    private fun startTimer() {
        // Counts down once per second until the code can be requested again
        runnableText = Runnable {
            // The synthetic reference is null after the view is destroyed, so a late tick does
            // nothing and schedules nothing further.
            if (textReRequest != null) {
                time -= 1
                refreshTextReRequest()
                // Starting from 60, this branch is reached on the 60th tick, about a minute after
                // startTimer; every earlier tick reschedules itself one second later.
                if (time == 0) {
                    textReRequest.visibility = View.GONE
                    btnReRequest.visibility = View.VISIBLE
                } else handlerText.postDelayed(runnableText, 1000)
            }
        }
        handlerText.postDelayed(runnableText, 1000)
    }

    private fun refreshTextReRequest() {
        if (textReRequest != null) textReRequest.text = "Запросить код повторно \n можно через $time сек"
    }

    private fun showKeyboard() {
        val imm: InputMethodManager? =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager =
            view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting stops a still-queued tick from forming a second chain that would
        // halve the interval; nothing is posted once time is 0.
        if (time > 0) {
            handlerText.removeCallbacks(runnableText)
            handlerText.postDelayed(runnableText, 1000)
        }
    }

    override fun onPause() {
        // Stops ticking while the fragment is paused; onResume posts again if seconds remain.
        handlerText.removeCallbacks(runnableText)
        hideKeyboard()
        super.onPause()
    }
}
