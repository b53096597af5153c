/*
 * Shows a bottom sheet listing addresses, lets the user mark one, and hands the result back
 * through the constructor callbacks. The companion's show puts the list and the current address id
 * into the arguments and keeps one static instance, so further show calls do nothing until
 * onDismiss clears it. When the view is created, the list is marked (current id selected, last
 * item flagged for the add-new entry) and given to ChooseAddressAdapter. Taps in the adapter
 * either change the selection, or close the sheet and forward to the add or edit callback. The
 * bring-here button reports the tapped address, or else the one selected at start.
 */
package com.velbetec.gambitandroid.ui.checkout.chooseaddress

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddressModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_dialog_choose_address.*
import kotlin.LazyThreadSafetyMode

private const val ARG_ADDRESSES_LIST = "ARG_ADDRESSES_LIST"
private const val ARG_CURRENT_CHOSEN_ADDRESS_ID = "ARG_CURRENT_CHOSEN_ADDRESS_ID"

/**
 * The callbacks default to no-ops and live only in this instance, which is why onCreate closes a
 * restored copy.
 */
class ChooseAddressBottomSheet(
    private val onChooseAddress: (AddressModel?) -> Unit = {},
    private val addNewAddress: () -> Unit = {},
    private val editAddress: (AddressModel) -> Unit = {}
) : BottomSheetDialogFragment() {

    companion object {
        /**
         * Set from show until onDismiss; while it is non-null, every further show call is ignored.
         */
        private var chooseAddressBottomSheet: ChooseAddressBottomSheet? = null

        fun show(
            fragmentManager: FragmentManager,
            list: ArrayList<AddressModel>,
            currentChosenAddressId: String,
            onChooseAddress: (AddressModel?) -> Unit,
            addNewAddress: () -> Unit,
            editAddress: (AddressModel) -> Unit
        ) {
            if (chooseAddressBottomSheet == null) {
                chooseAddressBottomSheet =
                    ChooseAddressBottomSheet(onChooseAddress, addNewAddress, editAddress).apply {
                        arguments = Bundle().apply {
                            putParcelableArrayList(ARG_ADDRESSES_LIST, list)
                            putString(ARG_CURRENT_CHOSEN_ADDRESS_ID, currentChosenAddressId)
                        }
                    }
                chooseAddressBottomSheet?.show(
                    fragmentManager,
                    ChooseAddressBottomSheet::class.simpleName
                )
            }
        }
    }

    // Set only when the user taps a row; it stays null if the user confirms without tapping.
    private var chosenAddressModel: AddressModel? = null

    // Read lazily, so the arguments must be set before first access; a missing list becomes an
    // empty list.
    private val addressesList by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelableArrayList<AddressModel>(ARG_ADDRESSES_LIST)
            ?: arrayListOf()
    }

    // Compared with each address id to decide which row starts selected.
    private val currentChosenAddressId by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getString(ARG_CURRENT_CHOSEN_ADDRESS_ID)
            ?: ""
    }

    // Add and edit close the sheet before calling out, so the caller continues with this sheet
    // already gone.
    private val addressesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ChooseAddressAdapter(
            selectAddress = { position -> changeIsSelectedAddress(position) },
            addNewAddress = {
                dialog?.dismiss()
                addNewAddress()
            },
            editAddress = {
                dialog?.dismiss()
                editAddress(it)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its callbacks belong to the screen that opened it and are not restored, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_choose_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialog()
        addressesRecyclerView.adapter = addressesAdapter
        // With no animator, swapping selection flags on resubmit redraws rows without change
        // animations.
        addressesRecyclerView.itemAnimator = null

        // With no list argument the list is empty and this is -1, so no item is flagged. With 3
        // items it is 2, and only the third gets isShowAddNewAddress.
        val lastIndex = addressesList.lastIndex

        // Mark the currently chosen address and flag the last item of the list
        val mutableAddressesList = addressesList
            .mapIndexed { index, addressModel ->
                if (index == lastIndex) addressModel.copy(
                    isSelected = addressModel.id == currentChosenAddressId,
                    isShowAddNewAddress = true
                )
                else {
                    // Example: with ids a, b, c and current id b, a is unselected, b is selected,
                    // and c is flagged for add-new but unselected.
                    if (addressModel.id == currentChosenAddressId) addressModel.copy(
                        isSelected = addressModel.id == currentChosenAddressId,
                        isShowAddNewAddress = false
                    ) else addressModel.copy(isSelected = false, isShowAddNewAddress = false)
                }
            }
        // mapIndexed has already built a separate list, so clearing the source here loses nothing;
        // later selections map from this marked list.
        addressesList.clear()
        addressesList.addAll(mutableAddressesList)

        setAddresses(addressesList)

        bringHereButton.setOnClickListener {
            // Falls back to the address marked from currentChosenAddressId; the result is null if
            // no id matched.
            onChooseAddress(chosenAddressModel ?: addressesList.firstOrNull { it.isSelected })
            dialog?.dismiss()
        }
    }

    private fun setupDialog() {
        // Looks up the Material container view of the sheet; it is null if the dialog is not a
        // BottomSheetDialog.
        val bottomSheet = (dialog as? BottomSheetDialog)
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (bottomSheet is FrameLayout) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // Makes the sheet open fully expanded rather than at its peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clearing the static reference lets the next show create a new sheet; when it is already
        // null, nothing here runs.
        if (chooseAddressBottomSheet != null) {
            super.onDismiss(dialog)
            chooseAddressBottomSheet = null
        }
    }

    private fun changeIsSelectedAddress(position: Int) {
        // Maps from addressesList rather than the last submitted list, so only the tapped row ends
        // up selected and the add-new flag set earlier is kept. Example: tapping position 0 on a,
        // b, c selects a only.
        val changedAdressList = addressesList.mapIndexed { index, addressItem ->
            val isSelectedAddress = (index == position)
            addressItem.copy(isSelected = isSelectedAddress)
        }

        // first throws when nothing matches, so position must be a valid index.
        chosenAddressModel = changedAdressList.first { it.isSelected }
        setAddresses(addresses = changedAdressList)
    }

    private fun setAddresses(addresses: List<AddressModel>) {
        addressesAdapter.submitList(addresses)
    }
}
