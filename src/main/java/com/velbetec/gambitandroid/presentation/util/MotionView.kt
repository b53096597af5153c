/*
 * Draws a trail for each finger touching this layout, over its children. Each pointer id gets one
 * PointerDrawable in the map, created on its first down and reused for later downs. Touch events
 * drive those drawables: down resets and starts them, move extends them, and up or cancel fades
 * them out. Each drawable asks for a redraw on the next animation frame through its callback, and
 * draw() paints the enabled ones.
 */
package com.velbetec.gambitandroid.presentation.util

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pointersMap = HashMap<Int, PointerDrawable>()

    init {
        // A layout without a background skips draw(), where the trails are painted.
        setWillNotDraw(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        val index = event.actionIndex
        // The action index, and so this id, only identifies the pointer for the down and
        // pointer-up cases below.
        val id = event.getPointerId(index)

        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val x = event.getX(index)
                val y = event.getY(index)
                // A pointer id seen before keeps its drawable, so map entries are never added
                // twice or removed.
                if (!pointersMap.containsKey(id)) {
                    val pointer = PointerDrawable(id)
                    pointer.setDrawCallback { postInvalidateOnAnimation() }
                    pointersMap[id] = pointer
                }
                pointersMap[id]?.also {
                    it.reset()
                    it.moveTo(x, y)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // One move event carries every active pointer, so each is read by position and
                // skipped if it has no drawable.
                val pc = event.pointerCount
                for (i in 0 until pc) {
                    val touchId = event.getPointerId(i)
                    pointersMap[touchId]?.lineTo(event.getX(i), event.getY(i))
                }
            }

            // The gesture ends here, so every drawable is faded, including ones already faded by a
            // pointer-up.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
                for (pointer in pointersMap.values) pointer.fadeout()

            MotionEvent.ACTION_POINTER_UP ->
                pointersMap[id]?.fadeout()
        }

        // The whole gesture is taken, so moves and further pointers reach this view.
        super.onTouchEvent(event)
        return true
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // These are drawn after super.draw has drawn the children, so the trails appear on top.
        for (value in pointersMap.filter { it.value.enabled }.values) {
            value.draw(canvas)
        }
    }
}
