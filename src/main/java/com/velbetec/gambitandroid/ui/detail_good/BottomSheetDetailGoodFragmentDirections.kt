/*
 * Exposes the graph-wide page action for this destination by passing the page number and parent
 * string to NavigationGraphMainDirections.
 */
package com.velbetec.gambitandroid.ui.detail_good

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class BottomSheetDetailGoodFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
            NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
