/*
 * Forwards the global page action to NavigationGraphMainDirections and returns the NavDirections
 * built there from pageNumber and pageParent. The private constructor leaves only the companion
 * function.
 */
package com.velbetec.gambitandroid.ui

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class BlankFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
            NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
