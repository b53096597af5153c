package com.velbetec.gambitandroid.presentation.util.record_view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

/**
 * The hold-to-record button; its touches are handed to the RecordView it is linked to.
 */
class RecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var recordView: RecordView? = null
        private set

    fun setRecordView(recordView: RecordView) {
        this.recordView = recordView
    }

    fun setTheImageResource(@DrawableRes imageResource: Int) {
        setImageResource(imageResource)
    }
}
