/*
 * Forwards to the main graph's global page action, building NavDirections from a page number and a
 * parent string.
 */
package com.velbetec.gambitandroid.ui.profile.data

import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections

class ProfileDataFragmentDirections private constructor() {
  companion object {
    fun actionGlobalPageFragment(
      pageNumber: Int,
      pageParent: String
    ): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber,
        pageParent)
  }
}
