/*
 * Exposes the navigation graph's global page action under this fragment's name and passes the page
 * number and parent string through unchanged.
 */
package com.velbetec.gambitandroid.ui.menu

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class MenuFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
