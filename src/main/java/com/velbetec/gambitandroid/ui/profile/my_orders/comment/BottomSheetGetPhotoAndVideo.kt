/*
 * Shows a bottom sheet with four buttons for taking an image or video from the gallery or the
 * camera, and passes each tap on to a callback the caller supplies. The caller stores the
 * callbacks through the four setter methods, and onViewCreated then binds each button to its
 * stored callback. onCreateDialog makes the sheet open fully expanded. Each callback must be set
 * before its button is tapped, because the click handlers unwrap the fields with !!.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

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

class BottomSheetGetPhotoAndVideo : BottomSheetDialogFragment() {

    /**
     * These four fields stay null until the matching setter is called, and each button's click
     * handler reads its field only at tap time.
     */
    private var getImageFromGalleryClickListener: (() -> Unit)? = null
    private var getImageFromImageCameraClickListener: (() -> Unit)? = null
    private var getVideoFromGalleryClickListener: (() -> Unit)? = null
    private var getVideoFromCameraClickListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
            .inflate(R.layout.bottomsheet_photo_and_video, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The lookup runs in the show listener because design_bottom_sheet is found only after
            // the dialog has built its content.
            setOnShowListener {
                val dialog = it as BottomSheetDialog
                val bottomSheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
                // Skipping the collapsed state means a downward drag from expanded hides the sheet
                // instead of stopping at a peek height.
                BottomSheetBehavior.from(bottomSheetInternal).skipCollapsed = true
                BottomSheetBehavior.from(bottomSheetInternal).isHideable = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.btnGetImageFromGallery).setOnClickListener {
            getImageFromGalleryClickListener!!()
        }

        // The camera-image button calls getImageFromImageCameraClickListener, the field that
        // getImageFromCameraClickListener fills.
        requireView().findViewById<LinearLayout>(R.id.btnGetImageFromCamera).setOnClickListener {
            getImageFromImageCameraClickListener!!()
        }

        requireView().findViewById<LinearLayout>(R.id.btnGetVideoFromCamera).setOnClickListener {
            getVideoFromCameraClickListener!!()
        }

        requireView().findViewById<LinearLayout>(R.id.btnGetVideoFromGallery).setOnClickListener {
            getVideoFromGalleryClickListener!!()
        }

    }

    /**
     * Each setter replaces whatever callback was stored before, so only the most recent one is
     * invoked.
     */
    fun getImageFromGalleryClickListener(listener: () -> Unit) {
        getImageFromGalleryClickListener = listener
    }

    fun getImageFromCameraClickListener(listener: () -> Unit) {
        getImageFromImageCameraClickListener = listener
    }

    fun getVideoFromGalleryClickListener(listener: () -> Unit) {
        getVideoFromGalleryClickListener = listener
    }

    fun getVideoFromCameraClickListener(listener: () -> Unit) {
        getVideoFromCameraClickListener = listener
    }

}
