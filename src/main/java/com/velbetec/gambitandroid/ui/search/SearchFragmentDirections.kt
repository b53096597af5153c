/*
 * Passes the page number and parent unchanged to the main graph's global action, so search code
 * can reach the page fragment.
 */
package com.velbetec.gambitandroid.ui.search

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class SearchFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections {
            return NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
        }
    }
}
