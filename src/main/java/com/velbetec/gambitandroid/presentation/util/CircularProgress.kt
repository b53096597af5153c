/*
 * Builds a loading spinner drawable with a 5 px stroke and a 30 px radius, already started so it
 * animates once attached.
 */
package com.velbetec.gambitandroid.presentation.util

import android.content.Context

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

class CircularProgress {
    fun getCircular(context: Context) : CircularProgressDrawable {
        return CircularProgressDrawable(context).apply {
            strokeWidth = 5f
            centerRadius = 30f
            start()
        }
    }
}
