/*
 * Shows the form for saving a new delivery address or editing an existing one. Navigation
 * arguments are read once in onCreate. The chosen street string is split into street, house and
 * city. On button press, these parts and the typed fields are passed to NewAddressPresenter. The
 * presenter answers through the NewAddressView callbacks: progress, no-internet state, goBack, and
 * navigateToCheckout, which picks the next screen from the isFromProfile flag. The soft input mode
 * is changed when the view is created and reset in onDestroy.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.AddAddressModel
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.presentation.ui.profile.new_address.NewAddressPresenter
import com.velbetec.gambitandroid.presentation.util.extensions.onFocusChangeListener
import com.velbetec.gambitandroid.ui.base.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_add_address.view.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

private const val CURRENT_CHOSEN_ADDRESS_REQUEST_KEY: String = "CURRENT_CHOSEN_ADDRESS_REQUEST_KEY"

private const val CURRENT_CHOSEN_ADDRESS_COORDINATES: String = "CURRENT_CHOSEN_ADDRESS_COORDINATES"

class NewAddressFragment : BaseFragment(), NewAddressView {

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var address: AddressesClass

    @Inject
    lateinit var sPref: PreferenceStorage

    @InjectPresenter
    lateinit var presenter: NewAddressPresenter

    @ProvidePresenter
    fun providePresenter(): NewAddressPresenter {
        // Reads the injected fields, so injection must finish before the presenter is built.
        return NewAddressPresenter(api, address, sPref)
    }

    /**
     * Its street text labels the city button and is split into address parts; its coordinates go
     * to both the presenter and the fragment result.
     */
    private var addressModel: AddAddressModel? = null
    /**
     * Non-null means edit mode: the fields are prefilled and passed to the presenter.
     */
    private var isChangeAddressModel: AddressModel? = null

    private var isFromProfile: Boolean = false
    private var isVerifiedClient: Boolean = false
    /**
     * Holds 1 only until onCreate copies countCutlery from the arguments.
     */
    private var cutleryCount: Int = 1
    private val fragmentArgs by navArgs<NewAddressFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the injected fields exist when the presenter is requested.
        App.appComponent.newAddressComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

        addressModel = fragmentArgs.addAddressModel
        isChangeAddressModel = fragmentArgs.isChangeAddressModel
        isFromProfile = fragmentArgs.isFromProfile
        isVerifiedClient = fragmentArgs.isVerifiedClient
        cutleryCount = fragmentArgs.countCutlery
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the keyboard hidden on entry and pans the window instead of resizing it; onDestroy
        // reverses this.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        initViews()
        initEditTextFocusChangeListener()
    }

    private fun initViews() {
        requireView().toolbar.title = ""
        requireView().toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        requireView().toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().btnCity.text = addressModel?.street
        requireView().btnCity.setOnClickListener {
            goBack()
        }

        // Edit mode: copies the stored entrance, floor, apartment and name into the inputs and
        // relabels the submit button.
        isChangeAddressModel?.let {
            requireView().apartment.setText(isChangeAddressModel?.apartment)
            requireView().entrance.setText(isChangeAddressModel?.entrance)
            requireView().floor.setText(isChangeAddressModel?.floor)
            requireView().nameAddress.setText(isChangeAddressModel?.name)
            requireView().btnAddAddress.text = getString(R.string.checkout_screen_change_address)
        }
        // Expects at least two ", "-separated parts. For example, "Lenina, 5, Moscow" gives street
        // "Lenina", house "5" and city "Moscow". With exactly two parts, house and city both take
        // the second part.
        val arrayOfString = addressModel?.street?.split(", ")
        val street = arrayOfString?.first()
        val house = arrayOfString?.get(1)
        val city = arrayOfString?.last()

        // Inputs are read when tapped, not when bound; null parts become empty strings.
        requireView().btnAddAddress.setOnClickListener {
            presenter.addNewAddress(
                isChangeAddressModel,
                street ?: "",
                house ?: "",
                city ?: "",
                addressModel?.coordinates ?: "",
                requireView().entrance.text.toString(),
                requireView().floor.text.toString(),
                requireView().apartment.text.toString(),
                requireView().nameAddress.text.toString()
            )
        }
    }

    private fun initEditTextFocusChangeListener() {
        requireView().apartment.onFocusChangeListener()
        requireView().entrance.onFocusChangeListener()
        requireView().floor.onFocusChangeListener()
        requireView().nameAddress.onFocusChangeListener()
    }

    /**
     * Resets the window to unspecified keyboard state with no adjustment, so the activity does not
     * keep this screen's mode.
     */
    override fun onDestroy() {
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        super.onDestroy()
    }

    override fun showProgress() {
        requireView().contProgres.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().contProgres.visibility = View.GONE
    }

    override fun hideNoInternet() {
        requireView().noInternetContainer.visibility = View.GONE
    }

    override fun showNoInternet() {
        // Re-enables the submit button so the user can try again once the connection returns.
        requireView().btnAddAddress.isEnabled = true
        requireView().noInternetContainer.visibility = View.VISIBLE
    }

    /**
     * Posts the current coordinates (possibly null) on the activity's fragment manager under the
     * same key strings as the file's constants, then hands the back press to the activity.
     */
    override fun goBack() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "CURRENT_CHOSEN_ADDRESS_REQUEST_KEY",
            bundleOf("CURRENT_CHOSEN_ADDRESS_COORDINATES" to addressModel?.coordinates)
        )
        activity?.onBackPressed()
    }

    /**
     * Coming from the profile, this returns to the delivery address list. Otherwise it opens
     * checkout with the verified flag, cutlery count and the address id, which may be null.
     */
    override fun navigateToCheckout(addressId: String?) {
        if (isFromProfile){ findNavController().navigate(NewAddressFragmentDirections.actionNewAddressToDeliveryAddresses()) }
        else
        findNavController().navigate(
            NewAddressFragmentDirections.actionNewAddressToCheckout(isVerifiedClient, cutleryCount, addressId)
        )
    }

    override fun onBackPressed() {
    }
}
