package com.velbetec.gambitandroid.catalogue

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.AppTest.Companion.letAnswersLand
import com.velbetec.gambitandroid.AppTest.Companion.screenIn
import com.velbetec.gambitandroid.AppTest.Companion.visibleTexts
import com.velbetec.gambitandroid.AppTest.Companion.waitFor
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.ui.home.HomeFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps the catalogue tests share: finding screens and rows, and touching views as a person does. */

/**
 * The Home tab once it shows the products of its selected category, and its other start loads have landed: each
 * showing of products subscribes anew to the basket's changes, and a change made meanwhile is not shown.
 */
fun MainActivity.homeWithProducts(): HomeFragment {
    waitFor("the home products") { (screenIn(R.id.homeTab) as? HomeFragment)?.view?.let { visibleTexts(it).contains("В корзину") } == true }
    letAnswersLand()
    return screenIn(R.id.homeTab) as HomeFragment
}

fun View.tap() {
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lets the main looper's clock run on (animations, countdowns, delayed posts). */
fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The row of the list that shows the given text. */
fun RecyclerView.row(text: String): View {
    waitFor("a row with $text") { (0 until childCount).any { text in visibleTexts(getChildAt(it)) } }
    return (0 until childCount).map { getChildAt(it) }.first { text in visibleTexts(it) }
}

fun View.child(id: Int): View = findViewById<View>(id)!!

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** A finger put down on the view, moved by (dx, dy) in a few steps and lifted. */
fun View.drag(dx: Float, dy: Float) {
    val x = width / 2f
    val y = height / 4f
    val t = SystemClock.uptimeMillis()
    val event = { time: Long, action: Int, fx: Float, fy: Float ->
        MotionEvent.obtain(t, t + time, action, fx, fy, 0).also { dispatchTouchEvent(it); it.recycle() }
    }
    event(0, MotionEvent.ACTION_DOWN, x, y)
    for (i in 1..10) event(i * 16L, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10)
    event(176, MotionEvent.ACTION_UP, x + dx, y + dy)
    // Android tells scroll-changed listeners as it draws the next frame; Robolectric draws nothing.
    ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(viewTreeObserver)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Android calls View.onAnimationEnd after drawing an animation's last frame; Robolectric draws nothing. */
fun View.animationEnded() {
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(this)
    shadowOf(Looper.getMainLooper()).idle()
}

/** A short touch in place, as a tap on a view that reads gestures rather than clicks. */
fun View.touch() {
    val t = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
        MotionEvent.obtain(t, t + i * 50L, action, width / 2f, height / 2f, 0).also { dispatchTouchEvent(it); it.recycle() }
    }
    shadowOf(Looper.getMainLooper()).idle()
}

fun ViewGroup.allChildren(): List<View> =
    (0 until childCount).map { getChildAt(it) }.flatMap { listOf(it) + ((it as? ViewGroup)?.allChildren() ?: emptyList()) }

