package com.velbetec.gambitandroid.presentation.util

import android.content.Context
import android.util.AttributeSet

/**
 * Picks a touch count from 1 to 5 and hands each new value to one listener.
 */
class NumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : android.widget.NumberPicker(context, attrs) {

    init {
        minValue = 1
        maxValue = 5
    }

    fun setListener(listener: (Int) -> Unit) {
        setOnValueChangedListener { _, _, newVal -> listener(newVal) }
    }
}
