/*
 * Draws dot indicators along the bottom of a horizontally paged RecyclerView, marking the first
 * visible item's dot in the accent colour. getItemOffsets reserves a bottom band on every item.
 * onDrawOver then paints all dots in the inactive colour and the active dot over them, with both
 * passes sharing one Paint whose colour each pass sets first.
 */
package com.velbetec.gambitandroid.presentation.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R

class CirclePageIndicator(var context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Uses system density, so at density 2 the 24, 16 and 6 dp below become 48, 32 and 12 px.
     */
    private val DP = Resources.getSystem().displayMetrics.density

    private val colorActiveIndicator = ContextCompat.getColor(context, R.color.colorAccent)
    private val colorInActiveIndicator = ContextCompat.getColor(context, R.color.colorDisableBtnTab)

    private val mIndicatorHeight = (24 * DP).toInt()
    private val mIndicatorItemLength = 16 * DP

    private val mIndicatorItemPadding = 6 * DP

    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val mPaint: Paint

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val itemCount = parent.adapter!!.itemCount
        // The row is one item length per dot plus a gap between neighbours: 3 dots at density 2
        // give 32*3 + 2*12 = 120 px, starting at (1080 - 120) / 2 = 480 on a 1080 px wide list; 0
        // items give a width of 0.
        val totalLength = mIndicatorItemLength * itemCount +
                Math.max(0, itemCount - 1) * mIndicatorItemPadding

        val indicatorStartX = (parent.width - totalLength) / 2f
        val indicatorPosY = parent.height - mIndicatorHeight / 1.4f

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        val layoutManager =
            parent.layoutManager as LinearLayoutManager
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        val activeChild: View? = layoutManager.findViewByPosition(activePosition)
        val left = activeChild?.left!!
        val width = activeChild?.width!!
        // This is the share of the first visible page scrolled off to the left, e.g. left -270 on
        // a width of 1080 gives 0.25 before easing.
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())
        drawHighlights(
            c,
            indicatorStartX,
            indicatorPosY,
            activePosition,
            progress,
            itemCount
        )
    }

    private fun drawInactiveIndicators(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {
        mPaint.color = colorInActiveIndicator

        var itemWidth = mIndicatorItemLength
        var start = indicatorStartX
        for (i in 0 until itemCount) {
            // Each centre is one item length past start, with radius (16 + 6) dp / 6, about 7.3 px
            // at density 2; the example above gives centres 512, 556 and 600.
            c.drawCircle(start + itemWidth, indicatorPosY, (itemWidth + mIndicatorItemPadding) / 6, mPaint)
            start += itemWidth + mIndicatorItemPadding
        }
    }

    private fun drawHighlights(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        highlightPosition: Int,
        progress: Float,
        itemCount: Int
    ) {
        mPaint.color = colorActiveIndicator

        val itemWidth = mIndicatorItemLength

        if (progress == 0F) {
            // Uses the same step as the inactive pass, so position 1 lands at 480 + 44 + 32 = 556,
            // right over the second dot.
            val highlightStart = indicatorStartX + (itemWidth + mIndicatorItemPadding) * highlightPosition + itemWidth
            c.drawCircle(highlightStart, indicatorPosY, (itemWidth + mIndicatorItemPadding) / 6, mPaint)
        } else {
            val highlightStart = indicatorStartX + (itemWidth + mIndicatorItemPadding) * highlightPosition + itemWidth
            c.drawCircle(highlightStart, indicatorPosY, (itemWidth + mIndicatorItemPadding) / 6, mPaint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Keeps item content out of the band the dots are drawn in.
        outRect.bottom = mIndicatorHeight
    }

    init {
        mPaint = Paint()
    }
}
