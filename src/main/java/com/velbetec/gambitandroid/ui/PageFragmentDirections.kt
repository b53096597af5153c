/*
 * Gives PageFragment access to the graph's global page action by delegating to
 * NavigationGraphMainDirections. It cannot be instantiated because its constructor is private.
 */
package com.velbetec.gambitandroid.ui

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class PageFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
            NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
