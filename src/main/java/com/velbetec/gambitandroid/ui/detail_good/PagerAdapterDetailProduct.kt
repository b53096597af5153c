/*
 * Supplies one ItemDetailProductFragment per product to a ViewPager, records each built fragment
 * by position, and forwards each fragment's basket tap to the listener set through
 * goToBasketClickListener. When homeFragment is given, each getItem call also replaces the one
 * page-change listener on its viewpager. That listener follows one drag at a time through shared
 * fields: a drag start sets isStartScloll, the first offset fixes isRight, isCanceled decides when
 * currentItem is re-read, and each offset change goes to the neighbouring fragments' rotateImage.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.ui.home.HomeFragment
import kotlin.math.roundToInt

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
 */
class PagerAdapterDetailProduct(
    var context: Context,
    var fm: FragmentManager,
    var array: ArrayList<Products>,
    var current: Int,
    val homeFragment: HomeFragment?,
    val changeColorForButton: Boolean
) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = array.size

    var image = ""
    var currentPos = -1
    lateinit var thisFrag: ItemDetailProductFragment
    private val mFragmentList = ArrayList<Fragment>()
    var isFirst = true
    /**
     * Latest fragment built for each position, overwritten when a page is rebuilt; the scroll
     * listener looks up the pages beside currentItem here and skips missing ones.
     */
    var hashFragment = HashMap<Int, ItemDetailProductFragment>()
    var currentFrag = current
    var prevOffset = 0f
    var oldOffset = 0f
    var isStartScloll = true
    var directionRigth: Boolean? = null
    var isRight = false
    var currentItem = -1
    var isCanceled = true
    private var prevFrag: ItemDetailProductFragment? = null
    private var postFrag: ItemDetailProductFragment? = null
    private var goToBasketClickListener: (() -> Unit)? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    fun goToBasketClickListener(listener : (() -> Unit)?) {
        goToBasketClickListener = listener
    }

    override fun getItem(position: Int): Fragment {
        val fragment = ItemDetailProductFragment.newInstance(
            currentPos,
            array[position],
            image,
            position,
            changeColorForButton
        )
        hashFragment[position] = fragment
        if (homeFragment != null) {
            val pager = homeFragment.view!!.findViewById<ViewPagerListener>(R.id.viewpager)
            // Removing the old listener first keeps only one attached however many pages are
            // built; view!! needs homeFragment's view to exist when pages are created.
            pageChangeListener?.let { pager.removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING, which arms the start-offset
                    // capture below.
                    if (state == 1) {
                        isStartScloll = true
                    }

                }

                // Rotates the images of the neighbouring pages while the pager is being scrolled
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Unchanged offsets are ignored; onPageSelected resets prevOffset to 0 so the
                    // next change is processed.
                    if (prevOffset != positionOffset) {
                        if (positionOffset == 0f) {
                            directionRigth = null
                        } else if (positionOffset == 0.999f) {
                            directionRigth = null
                        }
                        // With no direction yet, 0.3 gives false and 0.7 gives true.
                        if (directionRigth == null && positionOffset > 0f && positionOffset < 0.5) {
                            directionRigth = false
                        } else if(positionOffset != 0f && directionRigth == null) {
                            directionRigth = true
                        }
                        if (isStartScloll) {

                            oldOffset = positionOffset
                            isStartScloll = false
                            // Rounds the drag's first offset to two decimals: 0.456 becomes 0.46
                            // and sets isRight, 0.03 leaves it false; it stays fixed until the
                            // next drag.
                            val par = ((oldOffset * 100.0).roundToInt() / 100.0)
                            isRight = par in 0.4..1.0
                        }


                        Log.e("rotateAdapter", "isRight $isRight")
                        // Reading currentItem once per gesture keeps both neighbours chosen from
                        // the page the gesture started on.
                        if (isCanceled) {
                            currentItem = homeFragment!!.view!!.findViewById<ViewPagerListener>(R.id.viewpager).currentItem
                            isCanceled = false
                        }
                        Log.e("positionOffset", "$positionOffset")
                        hashFragment[currentItem + 1]?.rotateImage(positionOffset, isRight, currentItem)
                        hashFragment[currentItem - 1]?.rotateImage(positionOffset, isRight, currentItem)
                        // Within 0.01 of either edge the gesture counts as finished, so the next
                        // change re-reads currentItem.
                        if (positionOffset in 0.00..0.01 || positionOffset in 0.99..1.00) {
                            isCanceled = true

                        }
                        prevOffset = positionOffset


                    }
                }


                override fun onPageSelected(position: Int) {
                    currentFrag = position
                    prevOffset = 0f
                    directionRigth = null

                }


            }
            pager.addOnPageChangeListener(pageChangeListener!!)
        }

        // The outer listener is read at tap time, so it must be set before a tap or !! throws.
        fragment.goToBasketClickListener {
            goToBasketClickListener!!.invoke()
        }

        return fragment
    }
}
