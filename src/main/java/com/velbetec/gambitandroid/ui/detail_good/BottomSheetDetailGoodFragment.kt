/*
 * Shows products in a swipeable pager inside a full-height bottom sheet dialog, opening at the
 * page given by current. The dialog expands fully when shown, the pager is sized to the screen
 * height and made visible after a short delay, and a shared-element enter transition maps to the
 * current page's image. pagerAdapter must be assigned before the view is created, because
 * onCreateView reads it.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetDetailGoodFragment(
    var arrayProduct: ArrayList<Products>,
    var current : Int,
    var transitionName : String,
    var transitionView : ImageView
): BottomSheetDialogFragment() {
    lateinit var pagerAdapter: PagerAdapter
    private var mBehavior: BottomSheetBehavior<*>? = null

    /**
     * Reads the full display height in pixels from the system resources, not from this fragment's
     * context.
     */
    private val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The behavior is set once the dialog is shown, when the design_bottom_sheet container
        // exists; expanded, hideable and with skipCollapsed set, the sheet is dismissed by a drag
        // down rather than stopping at a peek height.
        dialog.setOnShowListener { bottomSheet ->
            val d = bottomSheet as BottomSheetDialog
            val view = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(view).state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.from(view).skipCollapsed = true
            BottomSheetBehavior.from(view).isHideable = true
        }
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottomsheet_pager_good, container, false)
        // The layout root must itself be the ViewPager, or this cast throws.
        val viewPager = view as ViewPager
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = current
        prepareSharedElementTransition()
        // The enter transition is postponed only on first creation, not when the fragment is
        // restored from saved state.
        if (savedInstanceState == null) {
            postponeEnterTransition()
        }
        return viewPager
    }
    private fun prepareSharedElementTransition() {
        val transition = TransitionInflater.from(context)
            .inflateTransition(R.transition.image_transition)
        sharedElementEnterTransition = transition
        setEnterSharedElementCallback(
            object : SharedElementCallback() {
                // findViewById also matches the view it is called on, so the root pager is found;
                // instantiateItem at current must return a Fragment, and names must hold at least
                // one entry.
                override fun onMapSharedElements(
                    names: MutableList<String>,
                    sharedElements: MutableMap<String, View>
                ) {
                    // Locate the page fragment for the current position.
                    val selectedViewHolder = view!!.findViewById<ViewPager>(R.id.viewpager)
                        .adapter!!
                        .instantiateItem(view!!.findViewById<ViewPager>(R.id.viewpager), current) as Fragment
                    // Map the first shared element name to the child ImageView.
                    sharedElements[names[0]] = selectedViewHolder.view!!.findViewById(R.id.image)
                }
            })
    }
    val handlerText = Handler()
    lateinit var runnableText: Runnable
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view
        val pager = contentView.findViewById<ViewPager>(R.id.viewpager)
        val layoutParams = pager.layoutParams
        // Giving the pager the full screen height lets the expanded sheet fill the screen.
        layoutParams.height = screenHeight
        pager.layoutParams = layoutParams


        runnableText = Runnable {

            requireView().findViewById<ViewPager>(R.id.viewpager).visibility = View.VISIBLE
        }
        handlerText.postDelayed(runnableText, 100)
        // The content's parent must carry a BottomSheetBehavior, or from throws.
        mBehavior = BottomSheetBehavior.from(contentView.parent as View)
    }

    override fun onDestroyView() {
        // Removing the pending runnable stops it from calling requireView after the view is gone,
        // where it would throw.
        handlerText.removeCallbacks(runnableText)
        super.onDestroyView()
    }
}
