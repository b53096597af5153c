package com.velbetec.gambitandroid.presentation

import androidx.viewpager.widget.ViewPager

/**
 * Makes the pager endless: settling on the last page jumps to the first, and on the first page
 * before it (going left) to the last, without animation.
 */
class CircularViewPagerHandler(private val viewPager: ViewPager) : ViewPager.OnPageChangeListener {

    private var currentPosition = 0
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollState != ViewPager.SCROLL_STATE_IDLE) {
            val lastPosition = (viewPager.adapter?.count ?: 0) - 1
            if (lastPosition > 0 && currentPosition == lastPosition) {
                viewPager.setCurrentItem(0, false)
            } else if (lastPosition > 0 && currentPosition == 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                viewPager.setCurrentItem(lastPosition, false)
            }
        }
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
}
