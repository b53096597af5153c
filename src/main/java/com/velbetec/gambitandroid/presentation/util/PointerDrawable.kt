package com.velbetec.gambitandroid.presentation.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * The trail of one touch pointer; fadeout() lowers its alpha step by step until it is disabled.
 */
class PointerDrawable(val id: Int) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        color = Color.HSVToColor(floatArrayOf((id * 60 % 360).toFloat(), 1f, 1f))
    }
    private var drawCallback: (() -> Unit)? = null

    var enabled = false
        private set

    fun setDrawCallback(callback: () -> Unit) {
        drawCallback = callback
    }

    fun reset() {
        path.reset()
        paint.alpha = 255
        enabled = true
    }

    fun moveTo(x: Float, y: Float) {
        path.moveTo(x, y)
        drawCallback?.invoke()
    }

    fun lineTo(x: Float, y: Float) {
        path.lineTo(x, y)
        drawCallback?.invoke()
    }

    fun fadeout() {
        paint.alpha = (paint.alpha - 51).coerceAtLeast(0)
        enabled = paint.alpha > 0
        drawCallback?.invoke()
    }

    fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        if (enabled) fadeout()
    }
}
