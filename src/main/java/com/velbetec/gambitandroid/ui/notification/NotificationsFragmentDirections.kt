/*
 * Gives NotificationsFragment the graph's global page action, passing pageNumber and pageParent
 * unchanged to NavigationGraphMainDirections.
 */
package com.velbetec.gambitandroid.ui.notification

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

class NotificationsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
