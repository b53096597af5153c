/*
 * Offers the global page-fragment action from this screen by delegating to
 * NavigationGraphMainDirections; the private constructor means only the companion is used.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class DetailBannerFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
                NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
