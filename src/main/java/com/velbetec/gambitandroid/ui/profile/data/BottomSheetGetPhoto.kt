/*
 * Shows a bottom sheet with three row buttons (gallery, camera and delete), and each one runs a
 * callback supplied by the owner. The three setter methods only store lambdas in private fields.
 * onViewCreated wires the buttons to read those fields when tapped, so a callback set after the
 * view exists still takes effect. onCreateDialog makes the sheet open fully when shown and lets a
 * downward drag close it without stopping halfway.
 */
package com.velbetec.gambitandroid.ui.profile.data

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.velbetec.gambitandroid.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetGetPhoto : BottomSheetDialogFragment() {

    /**
     * Null until the matching setter runs; the click handlers read these fields on every tap
     * rather than copying them once.
     */
    private var getFromGalleryClickListener: (() -> Unit)? = null
    private var getFromCameraClickListener: (() -> Unit)? = null
    private var deleteFromCameraClickListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // design_bottom_sheet is the Material container that wraps the inflated layout; the !!
            // throws if the dialog has no such view.
            val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            // Expanded opens the sheet to its full height instead of the peek height.
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            // skipCollapsed together with isHideable makes a swipe down go straight to hidden,
            // which dismisses the dialog, instead of resting at the collapsed height.
            BottomSheetBehavior.from(bottomSheet).skipCollapsed = true
            BottomSheetBehavior.from(bottomSheet).isHideable = true
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each callback must be set before its button is tapped. Tapping with an unset callback
        // (for example after the sheet is recreated) dismisses the sheet.
        getView()!!.findViewById<LinearLayout>(R.id.btnGetFromGallery).setOnClickListener {
            // The lambda returns Unit, so dismiss runs only when the field is null, and a set
            // callback must close the sheet itself if that is wanted.
            getFromGalleryClickListener?.invoke() ?: dismiss()
        }

        getView()!!.findViewById<LinearLayout>(R.id.btnGetFromCamera).setOnClickListener {
            getFromCameraClickListener?.invoke() ?: dismiss()
        }

        getView()!!.findViewById<LinearLayout>(R.id.deleteFromCamera).setOnClickListener {
            deleteFromCameraClickListener?.invoke() ?: dismiss()
        }
    }

    fun getFromGalleryClickListener(listener: () -> Unit) {
        getFromGalleryClickListener = listener
    }

    fun getFromCameraClickListener(listener: () -> Unit) {
        getFromCameraClickListener = listener
    }

    /**
     * Stores the callback for the deleteFromCamera button; calling it again replaces the earlier
     * callback.
     */
    fun deleteFromGalleryClickListener(listener: () -> Unit) {
        deleteFromCameraClickListener = listener
    }
}
