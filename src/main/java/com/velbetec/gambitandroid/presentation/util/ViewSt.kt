/*
 * Kotlin extensions for views that read visible rectangles, show or hide views, post blocks that
 * receive the view, edit layout params and run alpha fades. The rectangle getters take a nullable
 * receiver and return an empty Rect for null. The layout helpers write back the params they change
 * so the view is laid out again.
 */
package com.velbetec.gambitandroid.presentation.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

fun View?.getLocalVisibleRect(): Rect = Rect().also { this?.getLocalVisibleRect(it) }

fun View?.getGlobalVisibleRect(): Rect = Rect().also { this?.getGlobalVisibleRect(it) }

fun View?.getHitRect(): Rect = Rect().also { this?.getHitRect(it) }

/**
 * A null view gives false; otherwise this is true whenever the window-coordinate and local
 * rectangles differ.
 */
fun View?.isRectVisible(): Boolean = this != null && getGlobalVisibleRect() != getLocalVisibleRect()

fun View?.isVisible(): Boolean = this != null && visibility == View.VISIBLE

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/**
 * False maps to GONE, not INVISIBLE, so the view also stops taking layout space.
 */
fun View.isVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

/**
 * Passing false makes the view VISIBLE, even if it was GONE.
 */
fun View.setInvisible(value: Boolean) {
    visibility = if (value) View.INVISIBLE else View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

/**
 * The block runs later on the view's message queue and gets the view itself; crossinline is needed
 * because it is called inside the posted lambda.
 */
inline fun <T : View> T.postApply(crossinline block: (T) -> Unit) {
    post { block(this) }
}
inline fun <T : View> T.postDelayed(delayMillis: Long, crossinline block: (T) -> Unit) {
    postDelayed({ block(this) }, delayMillis)
}

/**
 * A null argument keeps the current margin, so applyMargin(top = 8) changes only the top; params
 * that are not MarginLayoutParams are left untouched.
 */
fun View.applyMargin(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val temp = layoutParams
    if (temp is ViewGroup.MarginLayoutParams) {
        temp.marginStart = start ?: temp.marginStart
        temp.topMargin = top ?: temp.topMargin
        temp.marginEnd = end ?: temp.marginEnd
        temp.bottomMargin = bottom ?: temp.bottomMargin
        layoutParams = temp
    }
}

/**
 * The view must already have layout params; with null ones the call throws.
 */
fun View.requestNewSize(width: Int, height: Int) {
    layoutParams.also {
        it.width = width
        it.height = height
        layoutParams = it
    }
}

fun View.makeViewMatchParent() {
    applyMargin(0, 0, 0, 0)
    requestNewSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun View.animateAlpha(
    from: Float?,
    to: Float?,
    duration: Long,
    onTransitionEnd: (() -> Unit)? = null
) {
    // A null from or to counts as 0f, so animateAlpha(null, 1f, d) fades in from fully
    // transparent.
    alpha = from ?: 0f
    clearAnimation()
    animate()
        .alpha(to ?: 0f)
        .setDuration(duration)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                onTransitionEnd?.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationStart(p0: Animator) {}
        }).start()
}

/**
 * A visible view fades from 1 to 0 and is made GONE when the fade ends; an INVISIBLE or GONE view
 * is made visible first, then fades from 0 to 1.
 */
fun View.switchVisibilityWithAnimation() {
    val exist = visibility == View.VISIBLE
    val anim = ObjectAnimator.ofFloat(this, "alpha", if (exist) 1f else 0f, if (exist) 0f else 1f)
    anim.duration = ViewConfiguration.getDoubleTapTimeout().toLong()

    if (exist) {
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                makeGone()
            }
        })
    } else {
        makeVisible()
    }
    anim.start()
}
