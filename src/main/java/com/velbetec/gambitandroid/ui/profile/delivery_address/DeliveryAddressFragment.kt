/*
 * Shows the saved delivery addresses in a list and lets the user pick, edit, add or delete one,
 * acting as the Moxy view for DeliveryAddressesPresenter. onCreate fills the injected fields from
 * the app component before the presenter is built from them, and onViewCreated then wires the
 * adapter, list, toolbar and buttons. The presenter drives the screen through showAddress and the
 * progress and no-internet callbacks. A pick is written straight to
 * PreferenceStorage.addressSelectedId, while a delete goes back to the presenter after a confirm
 * dialog.
 */
package com.velbetec.gambitandroid.ui.profile.delivery_address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.presentation.ui.profile.delivery_addresses.DeliveryAddressesPresenter
import com.velbetec.gambitandroid.ui.adapters.AdapterDeliveryAddresses
import com.velbetec.gambitandroid.ui.global.dialogs.TwoActionDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_delivery_address.*

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DeliveryAddressFragment : MvpAppCompatFragment(), DeliveryAddressView {

    /**
     * Shared holder whose changedItemId is read and cleared in onResume; it is also handed to the
     * presenter.
     */
    @Inject lateinit var address: AddressesClass
    @Inject lateinit var api: DataManager
    @Inject lateinit var sPrefs: PreferenceStorage
    @InjectPresenter lateinit var presenter: DeliveryAddressesPresenter
    /**
     * Moxy reaches this through the presenters binder, and it reads the three injected fields, so
     * it only works once the injection in onCreate has run.
     */
    @ProvidePresenter
    fun providePresenter(): DeliveryAddressesPresenter {
        return DeliveryAddressesPresenter(api, sPrefs, address)
    }

    /**
     * Created with the fragment rather than the view, so newItemId and selectedId set on it
     * persist when the view is rebuilt.
     */
    private val adapterDeliveryAddress = AdapterDeliveryAddresses(true)
    /**
     * Stops a second delete dialog from opening on quick repeated taps; either dialog button
     * clears it.
     */
    private var isOpenDialog = false

    override fun onResume() {
        super.onResume()
        // A non-empty changedItemId is passed to the adapter as newItemId and then cleared, so
        // each change triggers exactly one reload.
        if(address.changedItemId.isNotEmpty()){
            adapterDeliveryAddress.newItemId = address.changedItemId
            address.changedItemId = ""
            presenter.getListAddresses()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delivery_address, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because the presenter is created there
        // through providePresenter, which reads the lateinit fields.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initRecycler()
        initToolbar()
        refreshBtnClickListener()
        btnBigAddAddress.setOnClickListener {
            navigateToChooseAddressScreen()
        }
        btnAddAddress.setOnClickListener {
            navigateToChooseAddressScreen()
        }
    }

    private fun refreshBtnClickListener() {
        refreshBtn.setOnClickListener {
            presenter.getListAddresses()
        }
    }

    private fun navigateToChooseAddressScreen() {
        // Add flow passes no address model; both add buttons share this path.
        findNavController().navigate(
            DeliveryAddressFragmentDirections.
                actionDeliveryAddressesToChooseAddress(
                    0, 0,null, isFromProfile = true,
                    isCheckAddressCoordinates = false, isVerifiedClient = false, countCutlery = 0))

    }

    private fun initAdapter() {
        adapterDeliveryAddress.selectedId = sPrefs.addressSelectedId
        adapterDeliveryAddress.setOnChangeAddressClickListener {
            // Edit flow passes the tapped address with isCheckAddressCoordinates false and
            // isFromProfile true, the same flags as the add flow.
            findNavController().navigate(
                DeliveryAddressFragmentDirections.actionDeliveryAddressesToChooseAddress(
                    0,  0, it, false, true, false, 0)
            )
        }
        adapterDeliveryAddress.setOnAddressClickListener {
            // The selection is saved immediately; a null id is stored as an empty string.
            sPrefs.addressSelectedId = it.id ?: ""
        }
        adapterDeliveryAddress.setOnDeleteAddress {
            showAlertOnlyBtnOK(it.id ?: "")
        }
    }

    private fun showAlertOnlyBtnOK(addressId: String) {

        if (!isOpenDialog) {
            isOpenDialog = true
            TwoActionDialog.newInstance(
                getString(R.string.are_you_sure_delete_address),
                getString(R.string.action_cancel),
                getString(R.string.action_delete),
                false,
                {
                    isOpenDialog = false
                },
                {
                    isOpenDialog = false
                    // Only the delete button removes the address; cancel just clears the guard.
                    presenter.deleteAddress(addressId)
                }
            )
                .show(parentFragmentManager, "TwoActionDialog.javaClass.simpleName")
        }
    }

    private fun initRecycler() {
        recyclerAddresses.adapter = adapterDeliveryAddress
        // With no item animator, the full rebind in showAddress redraws rows without change
        // animations.
        recyclerAddresses.itemAnimator = null
    }

    override fun showAddress(listAddresses: List<AddressModel>) {

        if (listAddresses.isEmpty()) {
            showNull()
        } else {
            hideNull()
        }
        // The fallback runs before selectedId is read from preferences, so the adapter gets an id
        // that is present in the list.
        checkForSavedAddressInLocalData(listAddresses)
        // While a newItemId from onResume is pending, the adapter's selection is left alone
        // instead of being reset from preferences.
        if(adapterDeliveryAddress.newItemId.isEmpty()) {
            adapterDeliveryAddress.selectedId = sPrefs.addressSelectedId
        }
        adapterDeliveryAddress.submitList(listAddresses)
        // Forces every row to rebind, so a changed selectedId is redrawn even on rows whose data
        // did not change.
        adapterDeliveryAddress.notifyDataSetChanged()
    }

    // Falls back to the first address when the stored selection is not in the list
    private fun checkForSavedAddressInLocalData(listAddresses: List<AddressModel>) {
        // Example: stored id "7" with list ids ["3", "5"] gives no match, so "3" is stored; an
        // empty list leaves the stored id untouched.
        if (!listAddresses.any { it.id == sPrefs.addressSelectedId } && listAddresses.isNotEmpty()) {
            sPrefs.addressSelectedId = listAddresses[0].id ?: ""
        }
    }

    private fun initToolbar() {
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener {
            // Back closes the whole activity instead of popping the navigation stack.
            activity?.finish()
        }
    }

    override fun showProgress() {
        // Starting a load hides any earlier no-internet state first.
        hideNoInternet()
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun showNoInternet() {
        noInternet.visibility = View.VISIBLE
    }

    override fun hideNoInternet() {
        noInternet.visibility = View.GONE
    }

    private fun showNull(){
        containerNull.visibility = View.VISIBLE
    }

    private fun hideNull(){
        containerNull.visibility = View.GONE
    }
}
