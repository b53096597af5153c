// Stand-in for UIGestureRecognizer (not served): base recognizer and the delegate that feeds it a view's touches.
package it.sephiroth.android.library.uigestures

import android.content.Context
import android.view.MotionEvent
import android.view.View

abstract class UIGestureRecognizer(val context: Context) {
    var actionListener: ((UIGestureRecognizer) -> Unit)? = null

    /** Follows one touch event; true while the gesture is being tracked. */
    abstract fun onTouchEvent(event: MotionEvent): Boolean

    protected fun fireActionEvent() {
        actionListener?.invoke(this)
    }
}

class UIGestureRecognizerDelegate {
    private val recognizers = linkedSetOf<UIGestureRecognizer>()

    fun addGestureRecognizer(recognizer: UIGestureRecognizer) {
        recognizers += recognizer
    }

    fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        var handled = false
        recognizers.toList().forEach { handled = it.onTouchEvent(event) || handled }
        return handled
    }
}
