/*
 * Forwards the main graph's global page action so it can be reached through the basket activity's
 * directions, with arguments passed unchanged.
 */
package com.velbetec.gambitandroid.ui.basket

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class BasketActivityDirections private constructor() {
  companion object {
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
