/*
 * Extension helpers for Android views, text fields, fragments, numbers and map points, used from
 * the presentation layer. Most are stateless one-call helpers that set visibility, backgrounds,
 * text colours or the soft keyboard. A few keep state in closures instead of fields: the
 * touch-direction helper keeps the touch-down coordinates, the text helper keeps the last text and
 * a pending coroutine job, and the window-focus helper keeps a listener that it adds to and
 * removes from the view's observer as the view attaches and detaches.
 */
package com.velbetec.gambitandroid.presentation.util.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.transition.AutoTransition
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap as drawableToBitmap
import androidx.fragment.app.Fragment

import com.velbetec.gambitandroid.R
import com.yandex.mapkit.geometry.Point

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Passing this group as parent gives the inflated root its layout params; by default it is not
 * added to the group.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * The theme attribute is resolved into resourceId and used as the foreground, so any background
 * already on the view stays.
 */
fun View.addRipple() {
    with(TypedValue()) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
        foreground = ContextCompat.getDrawable(context, resourceId)
    }
}

/**
 * Unlike addRipple, this replaces the view's background with the borderless ripple.
 */
fun View.addCircleRipple() {
    with(TypedValue()) {
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            this,
            true
        )
        setBackgroundResource(resourceId)
    }
}

/**
 * Visible only when the list has at least one element; null and empty both give GONE.
 */
fun <T> View.hideIfArrayIsEmptyOrNull(list : List<T>?) {
    this.visibility = if (!list.isNullOrEmpty()) View.VISIBLE else View.GONE
}

fun View.hideIfStringIsEmptyOrNull(item : String?) {
    this.visibility = if (!item.isNullOrEmpty()) View.VISIBLE else View.GONE
}

/**
 * GONE when item is null or equals itemEnvironment: with itemEnvironment 0, item 0 or null hides
 * the view and item 3 shows it.
 */
fun View.hideIfIntIsNullOrEquals(item : Int?, itemEnvironment : Int) {
    this.visibility = if(item != null && item != itemEnvironment)
        View.VISIBLE
    else
        View.GONE
}

/**
 * The background must already be a TransitionDrawable or the cast throws; both directions run for
 * 200 ms.
 */
fun View.availableTransition(isAvailable : Boolean) {
    if(isAvailable)
        (this.background as TransitionDrawable).startTransition(200)
    else
        (this.background as TransitionDrawable).reverseTransition(200)
}

// Reports whether a move gesture is mostly horizontal or vertical; never consumes the touch.
fun View.iterceptFingerDirection(
    directionByX: (() -> Unit)? = null,
    directionByY: (() -> Unit)? = null,
    actionUp: (() -> Unit)? = null,
    actionDown: (() -> Unit)? = null) {
    // These are set only on ACTION_DOWN, so every move is measured from the touch-down point. Down
    // at (10,10) and a move to (40,20) give diffX -30 and diffY -10; since 10 < 30, directionByX
    // runs. Equal distances go to directionByY.
    var oldX = 0.0f
    var oldY = 0.0f
        setOnTouchListener { _, e ->
            if(e.action == MotionEvent.ACTION_DOWN) {
                actionDown?.invoke()
                oldX = e.x
                oldY = e.y
            } else if(e.action == MotionEvent.ACTION_MOVE) {
                val newX = e.x
                val newY = e.y

                val diffX = oldX - newX
                val diffY = oldY - newY

                if(abs(diffY) < abs(diffX))
                    directionByX?.invoke()
                else
                    directionByY?.invoke()
            }
            else if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                actionUp?.invoke()
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }
}

/**
 * The event is stamped with downTime now and eventTime 100 ms later, and meta state 0.
 */
fun View.obtainMotionEvent(x: Float, y: Float, action: Int): MotionEvent {
    return MotionEvent.obtain(
        SystemClock.uptimeMillis(),
        SystemClock.uptimeMillis() + 100,
        action,
        x,
        y,
        0
    )
}

/**
 * Checks the view's current focus rather than the listener's argument, hiding the keyboard once
 * focus has left.
 */
fun View.onFocusChangeListener() {
    setOnFocusChangeListener { _, _ ->
        if (!hasFocus()) {
            this.hideKeyboard()
        }
    }
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
            windowToken,
            0
    )
}

fun Button.setWhiteTextColor() {
    this.setTextColor(ContextCompat.getColor(context, R.color.white))
}

fun Button.setBlackTextColor() {
    this.setTextColor(ContextCompat.getColor(context, R.color.black))
}

fun requestFocusAndShowKeyboard(view: View) {
    view.requestFocus()
    // Posting defers the keyboard request until after the focus change has been processed on the
    // UI thread.
    view.post {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Each change cancels the pending job, and input is launched only when the text differs from the
 * last text seen. Launches go through Dispatchers.Main, so one that has not run before the next
 * change arrives is cancelled, and only the latest text of that burst is delivered.
 */
fun EditText.doAfterTextChangedDelay(input: (String) -> Unit) {
    var lastInput = ""
    var debounceJob: Job? = null
    val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s == null) return

            val text = s.toString()

            debounceJob?.cancel()

            if (lastInput != text) {
                lastInput = text
                debounceJob = uiScope.launch {
                    input(text)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int){}
        override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int){}
    })
}

fun EditText.cursorDrawable(@DrawableRes drawableRes: Int) {
    // The textCursorDrawable setter exists only from API 29.
    if (Build.VERSION.SDK_INT >= 29) {
        this.textCursorDrawable = ContextCompat.getDrawable(context, drawableRes)
    } else {
        // Older platforms have no public setter, so the private TextView field is set via reflection.
        val cursorField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        cursorField.isAccessible = true
        cursorField.set(this, drawableRes)
    }
}

/**
 * The Fade targets only this view. The parent must be a ViewGroup, or the cast throws.
 */
fun View.fadeVisibility(visibility: Boolean, duration: Long = 400) {
    val transition: Transition = Fade()
    transition.duration = duration
    transition.addTarget(this)

    val parent = this.parent as ViewGroup

    TransitionManager.beginDelayedTransition(parent, transition)
    this.visibility = if (visibility) View.VISIBLE else View.GONE
}

fun View.withAutoTransition(
    container: ViewGroup? = null,
    block: (targetView: View) -> Unit
) {
    // Uses container, else this view if it is a ViewGroup; if neither exists, the function returns
    // without running block.
    val root = container ?: (this as? ViewGroup) ?: return
    val transition = AutoTransition()
    TransitionManager.beginDelayedTransition(root, transition)
    block(this)
}

/**
 * Whole roubles with a space between thousands: 1250 gives "1 250".
 */
fun getFormattedPrice(price: Int): String = String.format(Locale.ROOT, "%,d", price).replace(',', ' ')

/**
 * JvmName keeps this from clashing on the JVM with the top-level getFormattedPrice(Int), which has
 * the same static signature; -1250 still gives "-1 250".
 */
@JvmName("formattedPrice")
fun Int.getFormattedPrice(): String = getFormattedPrice(this)

/**
 * Null becomes 0.
 */
fun Int?.orZero(): Int = this ?: 0

fun orZero(value: Double?): Double = value ?: 0.0

/**
 * The JvmName separates this from the top-level orZero(Double?), which otherwise compiles to the
 * same static method.
 */
@JvmName("doubleOrZero")
fun Double?.orZero(): Double = orZero(this)

/**
 * Density-independent pixels to pixels of this screen.
 */
val Int.toDp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Compares both coordinates with exact double equality, so no tolerance is applied.
 */
fun Point.sameValueAs(other: Point): Boolean = latitude == other.latitude && longitude == other.longitude

/**
 * Delegates to the androidx toBitmap with its default size and config arguments.
 */
fun Drawable.toBitmap(): Bitmap = drawableToBitmap()

fun Fragment.addOnWindowFocusChangeListener(listener: (Boolean) -> Unit) {
    // requireView throws if the fragment currently has no view.
    val view = requireView()
    val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { listener(it) }
    // The view is already detached when its lifecycle is destroyed, so the listener is taken off
    // the window's observer on detach (and put back if the view is attached again).
    val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
        override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
    }
    view.addOnAttachStateChangeListener(attachListener)
    // The attach listener fires only on future attaches, so a view that is already attached gets
    // the focus listener added immediately.
    if (view.isAttachedToWindow) attachListener.onViewAttachedToWindow(view)
}
