/*
 * Shows the user's profile screen and sends the user on to the phone, personal-data, address and
 * order screens. Moxy creates ProfilePresenter through providePresenter with the injected
 * DataManager and Analytics. The presenter then drives the screen through the ProfileView
 * callbacks: the progress and no-internet overlays, showProfile with loaded data, and
 * clearDataProfile after logout. Stored preferences decide whether the screen jumps straight to
 * phone entry, and logout wipes them.
 */
package com.velbetec.gambitandroid.ui.profile

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.ProfileModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.velbetec.gambitandroid.presentation.ui.profile.ProfilePresenter
import com.velbetec.gambitandroid.presentation.util.CircularProgress
import com.velbetec.gambitandroid.presentation.util.enums.TypeScreen
import com.velbetec.gambitandroid.presentation.util.events.AuthEventTracker
import com.velbetec.gambitandroid.ui.checkout.new_address.MyAddressActivity
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrderActivity
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ProfileFragment: MvpAppCompatFragment(), ProfileView {

    @InjectPresenter
    lateinit var presenter: ProfilePresenter

    @Inject lateinit var address: AddressesClass

    @Inject lateinit var api: DataManager

    @Inject lateinit var analytics: Analytics

    @Inject lateinit var prefs: PreferenceStorage

    /**
     * Set to false by the first onResume, which is the only resume that skips
     * presenter.getProfileData.
     */
    var isFirst = true
    /**
     * ProfileFragment$$PresentersBinder calls this when Moxy needs the presenter, so api and
     * analytics must already be injected by then.
     */
    @ProvidePresenter
    fun providePresenter(): ProfilePresenter = ProfilePresenter(api, analytics)

    override fun onResume() {
        super.onResume()
        // Reload the profile when coming back, but not on the first display
        if (!isFirst)
            presenter.getProfileData()
        isFirst = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because the onCreate of MvpAppCompatFragment
        // creates the presenter through providePresenter. If it ran later, the lateinit api and
        // analytics would still be unset and would throw.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.profile_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        // An empty token, which is what clearDataProfile leaves, sends the user to phone entry.
        // The button listeners below are still attached to this view.
        if (prefs.token == ""){
            navigateTo(ProfileFragmentDirections.actionProfileFragmentToProfilePhoneFragment())
            presenter.myInfoScreen(TypeScreen.REGISTRATION.name)
        }
        requireView().findViewById<Button>(R.id.btnUser).setOnClickListener {
            navigateTo(ProfileFragmentDirections.actionProfileFragmentToProfileDataFragment())
            presenter.myInfoScreen(TypeScreen.PROFILE.name)
        }
        requireView().findViewById<Button>(R.id.btnAddress).setOnClickListener {
            startActivity(MyAddressActivity.startAddressActivity(requireContext()))
        }
        requireView().findViewById<Button>(R.id.btnShopping).setOnClickListener {
            startActivity(MyOrderActivity.startOrderActivity(requireContext()))
        }
    }
    /**
     * Clears the title and adds the exit_profile menu. Tapping any of its items opens the exit
     * dialog, and returning false leaves the click unconsumed.
     */
    private fun initToolbar(){
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.exit_profile)
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            dialogExit()
            false
        }
    }
    private fun dialogExit() {
        // Only the clearBtnYesBtn button logs out, while clearBtn just closes the dialog. The
        // transparent background is set after show(), and ?. covers a dialog with no window.
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.fragment_exit_profile)
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val clearBtn = dialog.findViewById<Button>(R.id.clearBtn)
        val clearBtnNo = dialog.findViewById<Button>(R.id.clearBtnYesBtn)

        clearBtn.setOnClickListener {
            dialog.dismiss()
        }
        clearBtnNo.setOnClickListener {
            // presenter.logout receives the device's Settings.Secure.ANDROID_ID value.
            val encodedId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
            presenter.logout(encodedId)
            dialog.dismiss()
        }
    }

    /**
     * Wipes the stored number, name and token, so the next onViewCreated finds an empty token. It
     * then notifies AuthEventTracker with false and opens phone entry.
     */
    override fun clearDataProfile() {
        prefs.number = ""
        prefs.name = ""
        prefs.token = ""
        AuthEventTracker.notify(false)
        navigateTo(ProfileFragmentDirections.actionProfileFragmentToProfilePhoneFragment())
    }

    private fun navigateTo(action: NavDirections) {
        // Navigation errors (e.g. action unknown from the current destination) are ignored
        try {
            view?.findNavController()?.navigate(action)
        } catch (e: IllegalArgumentException) {}
    }

    /**
     * A null or empty first name opens personal-data entry tagged REGISTRATION. Otherwise the full
     * name is shown, so firstName "Anna" and lastName "Lee" give "Anna Lee", and the screen is
     * reported as PROFILE.
     */
    override fun showProfile(data: ProfileModel) {
        if (data.firstName.isNullOrEmpty()) {
            navigateTo(ProfileFragmentDirections.actionProfileFragmentToProfileDataFragment())
            presenter.myInfoScreen(TypeScreen.REGISTRATION.name)
        }
        else {
            requireView().findViewById<TextView>(R.id.textName).text = "${data.firstName} ${data.lastName}"
            if (!data.photo.isNullOrEmpty()){
                // The photo loads only when data.photo is non-empty. A circular progress drawable
                // shows until it arrives, and the image passes through CircleTransform.
                Picasso.get()
                    .load(data.photo)
                    .placeholder(CircularProgress().getCircular(requireContext()))
                    .transform(CircleTransform())
                    .into(requireView().findViewById<ImageView>(R.id.imgProfile))
                
            }
            presenter.myInfoScreen(TypeScreen.PROFILE.name)
        }
    }


    override fun showProgress() {
        // Hiding the no-internet container first keeps the two overlays from showing at the same
        // time.
        hideNoInternet()
        requireView().findViewById<LinearLayout>(R.id.contProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgress).visibility = View.GONE
    }

    override fun showNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.VISIBLE
        // Each call sets the refresh listener again and replaces the previous one, so a tap
        // retries getProfileData.
        requireView().findViewById<Button>(R.id.refreshBtn).setOnClickListener { presenter.getProfileData() }
    }

    override fun hideNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.GONE
    }
}
