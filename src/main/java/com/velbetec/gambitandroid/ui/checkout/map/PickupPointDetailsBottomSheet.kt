/*
 * Shows one pickup point's address and daily working hours in a bottom sheet, and passes the point
 * back through a callback when the take-here button is tapped. The point travels in the fragment
 * arguments as a Parcelable and is read lazily the first time onViewCreated needs it. The
 * companion's show() keeps at most one sheet open by holding it in a static field, and onDismiss
 * clears that field so a later show() can open a new sheet. The callback lives only in the
 * constructor, so it exists only on an instance created by show().
 */
package com.velbetec.gambitandroid.ui.checkout.map

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.PickupModel
import com.velbetec.gambitandroid.presentation.util.DateUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode

private const val ARG_PICKUP_MODEL = "ARG_PICKUP_MODEL"

class PickupPointDetailsBottomSheet(
    private val selectPickup: (PickupModel?) -> Unit = {}
) : BottomSheetDialogFragment() {

    // NONE skips locking, since the value is read only from view callbacks on the main thread;
    // requireArguments throws if the sheet was created without the arguments show() sets.
    private val pickupModel: PickupModel? by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<PickupModel>(ARG_PICKUP_MODEL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its callbacks belong to the screen that opened it and are not restored, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_dialog_pickup_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatTextView>(R.id.addressNameTextView).text =
            pickupModel?.address

        // A missing begin or end time is passed to DateUtils as an empty string, not null, so the
        // text is still built from the string resource.
        requireView().findViewById<AppCompatTextView>(R.id.workTimeTextView).text =
            getString(
                R.string.choose_address_screen_pickup_details_pop_up_work_time_every_day_title,
                DateUtils.getDateRequestFormat(pickupModel?.workTimeBegin ?: ""),
                DateUtils.getDateRequestFormat(pickupModel?.workTimeEnd ?: "")
            )

        requireView().findViewById<AppCompatButton>(R.id.takeHereButton).setOnClickListener {
            selectPickup.invoke(pickupModel)
            // The callback runs before the dialog closes, and closing it reaches onDismiss, which
            // frees the shared slot.
            dialog?.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super.onDismiss and the reset happen only while the companion holds a sheet, so once the
        // field is cleared a repeated dismiss does nothing here.
        if (pickupPointDetailsBottomSheet != null) {
            super.onDismiss(dialog)
            pickupPointDetailsBottomSheet = null
        }
    }

    override fun getTheme(): Int =
        R.style.BottomSheetDialogTheme

    companion object {
        private var pickupPointDetailsBottomSheet: PickupPointDetailsBottomSheet? =
            null

        fun show(
            fragmentManager: FragmentManager,
            pickupModel: PickupModel,
            selectPickup: (PickupModel?) -> Unit
        ) {
            // A call made while a sheet is tracked is ignored, so tapping several markers quickly
            // opens only one sheet.
            if (pickupPointDetailsBottomSheet == null) {
                pickupPointDetailsBottomSheet = PickupPointDetailsBottomSheet(selectPickup).apply {
                    val bundle = Bundle()
                    bundle.putParcelable(ARG_PICKUP_MODEL, pickupModel)
                    arguments = bundle
                }
                val bottomSheet = pickupPointDetailsBottomSheet

                bottomSheet?.show(
                    fragmentManager,
                    PickupPointDetailsBottomSheet::class.simpleName
                )
            }
        }
    }
}
