// Stand-in for UIGestureRecognizer (not served): recognizes a swipe in the allowed directions.
package it.sephiroth.android.library.uigestures

import android.content.Context
import android.view.MotionEvent
import kotlin.math.abs

class UISwipeGestureRecognizer(context: Context) : UIGestureRecognizer(context) {
    var direction: Int = RIGHT
    var numberOfTouchesRequired: Int = 1
    var minimumSwipeDistance: Int = 120

    private var startX = 0f
    private var startY = 0f
    private var maxTouches = 0
    private var tracking = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
                maxTouches = 1
                tracking = true
            }
            MotionEvent.ACTION_POINTER_DOWN -> maxTouches = maxOf(maxTouches, event.pointerCount)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (tracking) {
                val dx = event.rawX - startX
                val dy = event.rawY - startY
                val swiped = when {
                    abs(dx) >= abs(dy) -> if (dx > 0) RIGHT else LEFT
                    else -> if (dy > 0) DOWN else UP
                }
                if (maxTouches == numberOfTouchesRequired && maxOf(abs(dx), abs(dy)) >= minimumSwipeDistance &&
                    direction and swiped != 0
                ) {
                    tracking = false
                    fireActionEvent()
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) tracking = false
            }
            MotionEvent.ACTION_CANCEL -> tracking = false
        }
        return true
    }

    companion object {
        const val RIGHT = 1 shl 1
        const val LEFT = 1 shl 2
        const val UP = 1 shl 3
        const val DOWN = 1 shl 4
    }
}
