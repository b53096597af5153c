/*
 * Returns the fragment's arguments bundle, throwing IllegalStateException when the fragment has no
 * arguments set.
 */
package com.velbetec.gambitandroid.ui.checkout

import android.os.Bundle
import androidx.fragment.app.Fragment

class CheckoutArgumentsProvider(val thisNavArgs : Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        thisNavArgs.arguments ?: throw IllegalStateException("Fragment $thisNavArgs has null arguments")
}
