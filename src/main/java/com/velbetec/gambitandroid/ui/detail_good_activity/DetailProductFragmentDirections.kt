/*
 * Gives this fragment's navigation a shortcut to the graph-wide page action, passing page number
 * and parent unchanged.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections

class DetailProductFragmentDirections private constructor() {
  companion object {
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
