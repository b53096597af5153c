/*
 * Builds navigation actions from the basket fragment: an argument-free action to home, the main
 * graph's global page action, and a checkout action whose arguments travel in a Bundle.
 */
package com.velbetec.gambitandroid.ui.basket

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class BasketFragmentDirections private constructor() {
  /**
   * As a data class, two checkout actions with equal arguments are equal.
   */
  private data class ActionBasketFragmentToCheckoutFragment(
    val isVerifiedClient: Boolean,
    val countCutlery: Int,
    val changedOrAddedAddressId: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_basketFragment_to_checkoutFragment

    @Suppress("CHECKRESULT")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isVerifiedClient", this.isVerifiedClient)
      result.putInt("countCutlery", this.countCutlery)
      result.putString("changedOrAddedAddressId", this.changedOrAddedAddressId)
      return result
    }
  }

  companion object {
    fun actionBasketFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basketFragment_to_homeFragment)

    fun actionBasketFragmentToCheckoutFragment(
      isVerifiedClient: Boolean,
      countCutlery: Int,
      changedOrAddedAddressId: String?
    ): NavDirections = ActionBasketFragmentToCheckoutFragment(isVerifiedClient, countCutlery,
        changedOrAddedAddressId)

    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
