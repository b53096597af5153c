package com.velbetec.gambitandroid.ui.global.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message with one button; the button runs actionCallback and closes the dialog.
 */
class OneActionDialog : DialogFragment() {

    private var message = ""
    private var buttonText = ""
    private var actionCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across rotation, so only a restore after the process was killed gets here with
        // a saved state; its message, button text and callback are gone then, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ -> actionCallback() }
            .create()

    companion object {
        fun newInstance(
            message: String,
            buttonText: String,
            cancelable: Boolean,
            actionCallback: () -> Unit
        ) = OneActionDialog().apply {
            this.message = message
            this.buttonText = buttonText
            this.actionCallback = actionCallback
            isCancelable = cancelable
            retainInstance = true
        }
    }
}
