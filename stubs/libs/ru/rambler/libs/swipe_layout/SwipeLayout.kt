// Stand-in for swipe-layout (not served): a row whose content child is dragged sideways over the views under it.
package ru.rambler.libs.swipe_layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Children with android:layout_gravity start/left or end/right are the left and right views; the
 * other child is the content, kept on top. Dragging the content right reveals the left view (up to
 * its width, or a quarter of the row without one), left reveals the right view. Released past half
 * of that, the row sticks open and the listener hears onLeftStickyEdge / onRightStickyEdge;
 * otherwise it slides back.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnSwipeListener {
        fun onBeginSwipe(swipeLayout: SwipeLayout?, moveToRight: Boolean)

        fun onSwipeClampReached(swipeLayout: SwipeLayout?, moveToRight: Boolean)

        fun onLeftStickyEdge(swipeLayout: SwipeLayout?, moveToRight: Boolean)

        fun onRightStickyEdge(swipeLayout: SwipeLayout?, moveToRight: Boolean)
    }

    private var listener: OnSwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false
    private var clamped = false

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        this.listener = listener
    }

    fun reset() {
        content()?.animate()?.cancel()
        content()?.translationX = 0f
    }

    fun animateReset() {
        content()?.animate()?.translationX(0f)?.setDuration(200)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        content()?.bringToFront()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> down(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging) beginIfHorizontal(ev)
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> down(ev)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) beginIfHorizontal(ev)
                if (dragging) drag(ev)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                release()
            }
        }
        return true
    }

    private fun down(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        dragging = false
    }

    private fun beginIfHorizontal(ev: MotionEvent) {
        val dx = ev.x - downX
        if (abs(dx) <= touchSlop || abs(dx) <= abs(ev.y - downY)) return
        val content = content() ?: return
        content.animate().cancel()
        dragging = true
        clamped = false
        startTranslation = content.translationX
        parent?.requestDisallowInterceptTouchEvent(true)
        listener?.onBeginSwipe(this, dx > 0)
    }

    private fun drag(ev: MotionEvent) {
        val content = content() ?: return
        val left = sideWidth(Gravity.LEFT)
        val right = sideWidth(Gravity.RIGHT)
        val x = (startTranslation + ev.x - downX).coerceIn(-right, left)
        content.translationX = x
        val atClamp = x != 0f && (x == left || x == -right)
        if (atClamp && !clamped) listener?.onSwipeClampReached(this, x > 0)
        clamped = atClamp
    }

    private fun release() {
        val content = content() ?: return
        val x = content.translationX
        val left = sideWidth(Gravity.LEFT)
        val right = sideWidth(Gravity.RIGHT)
        when {
            x > 0 && x >= left / 2 -> {
                content.animate().translationX(left).setDuration(200)
                listener?.onLeftStickyEdge(this, true)
            }
            x < 0 && -x >= right / 2 -> {
                content.animate().translationX(-right).setDuration(200)
                listener?.onRightStickyEdge(this, false)
            }
            else -> animateReset()
        }
    }

    private fun horizontalGravity(child: View): Int {
        val gravity = (child.layoutParams as LayoutParams).gravity
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0
        return Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
    }

    private fun content(): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { horizontalGravity(it) !in listOf(Gravity.LEFT, Gravity.RIGHT) }

    private fun sideWidth(side: Int): Float =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { horizontalGravity(it) == side }?.width?.toFloat()
            ?: (width / 4f)
}
