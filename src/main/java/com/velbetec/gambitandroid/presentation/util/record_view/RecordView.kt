package com.velbetec.gambitandroid.presentation.util.record_view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows how long the button has been held. Holding starts a recording, releasing ends it (under a
 * second counts as too short) and sliding left by a third of the view's width cancels it.
 */
class RecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var listener: OnRecordListener? = null
    private var startTime = 0L
    private var startX = 0f
    private var isRecording = false

    private val ticker = object : Runnable {
        override fun run() {
            val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
            text = String.format("%d:%02d", seconds / 60, seconds % 60)
            postDelayed(this, 1000)
        }
    }

    fun setOnRecordListener(listener: OnRecordListener) {
        this.listener = listener
    }

    fun onActionDown(recordBtn: RecordButton, motionEvent: MotionEvent) {
        startTime = SystemClock.elapsedRealtime()
        startX = motionEvent.rawX
        isRecording = true
        post(ticker)
        listener?.onStart()
    }

    fun onActionMove(recordBtn: RecordButton, motionEvent: MotionEvent) {
        if (isRecording && startX - motionEvent.rawX > width / 3f) {
            stop()
            listener?.onCancel()
        }
    }

    fun onActionUp(recordBtn: RecordButton) {
        if (!isRecording) return
        stop()
        val recordTime = SystemClock.elapsedRealtime() - startTime
        if (recordTime < 1000) listener?.onLessThanSecond() else listener?.onFinish(recordTime)
    }

    private fun stop() {
        isRecording = false
        removeCallbacks(ticker)
        text = ""
    }
}
