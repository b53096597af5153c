// Stand-in for UIGestureRecognizer (not served): recognizes a single tap (short touch that stays in place).
package it.sephiroth.android.library.uigestures

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.hypot

class UITapGestureRecognizer(context: Context) : UIGestureRecognizer(context) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var tracking = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
                tracking = true
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_CANCEL -> tracking = false
            MotionEvent.ACTION_MOVE -> if (moved(event)) tracking = false
            MotionEvent.ACTION_UP -> {
                if (tracking && !moved(event) && event.eventTime - event.downTime < ViewConfiguration.getLongPressTimeout()) {
                    fireActionEvent()
                }
                tracking = false
            }
        }
        return true
    }

    private fun moved(event: MotionEvent) = hypot(event.rawX - startX, event.rawY - startY) > touchSlop
}
