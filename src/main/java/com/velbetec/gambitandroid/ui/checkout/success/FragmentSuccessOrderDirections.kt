/*
 * Supplies navigation actions from the success screen: one action to home that takes no arguments,
 * and one that passes pageNumber and pageParent on to the graph's global page action. The private
 * constructor leaves only the companion functions.
 */
package com.velbetec.gambitandroid.ui.checkout.success

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class FragmentSuccessOrderDirections private constructor() {
  companion object {
    fun actionFragmentSuccessOrderToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentSuccessOrder_to_homeFragment)

    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
