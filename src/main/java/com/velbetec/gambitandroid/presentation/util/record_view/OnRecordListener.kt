package com.velbetec.gambitandroid.presentation.util.record_view

interface OnRecordListener {
    fun onStart()
    fun onCancel()
    fun onFinish(recordTime: Long)
    fun onLessThanSecond()
}
