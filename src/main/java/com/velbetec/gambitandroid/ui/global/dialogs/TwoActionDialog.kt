package com.velbetec.gambitandroid.ui.global.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A question with a negative and a positive button, each running its own callback.
 */
class TwoActionDialog : DialogFragment() {

    private var message = ""
    private var negativeText = ""
    private var positiveText = ""
    private var onNegative: () -> Unit = {}
    private var onPositive: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across rotation, so only a restore after the process was killed gets here with
        // a saved state; its message, button texts and callbacks are gone then, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setNegativeButton(negativeText) { _, _ -> onNegative() }
            .setPositiveButton(positiveText) { _, _ -> onPositive() }
            .create()

    companion object {
        fun newInstance(
            message: String,
            negativeText: String,
            positiveText: String,
            cancelable: Boolean,
            onNegative: () -> Unit,
            onPositive: () -> Unit
        ) = TwoActionDialog().apply {
            this.message = message
            this.negativeText = negativeText
            this.positiveText = positiveText
            this.onNegative = onNegative
            this.onPositive = onPositive
            isCancelable = cancelable
            retainInstance = true
        }
    }
}
