/*
 * Offers the navigation actions leaving the new-address screen. One goes to checkout with three
 * arguments, one goes to the delivery address list with none, and a global page action is
 * delegated to NavigationGraphMainDirections. The private constructor leaves the companion
 * functions as the only entry points.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class NewAddressFragmentDirections private constructor() {
  companion object {
    fun actionNewAddressToCheckout(
      isVerifiedClient: Boolean,
      countCutlery: Int,
      changedOrAddedAddressId: String?
    ): NavDirections = ActionNewAddressToCheckout(isVerifiedClient, countCutlery, changedOrAddedAddressId)

    fun actionNewAddressToDeliveryAddresses(): NavDirections =
        ActionOnlyNavDirections(R.id.action_new_address_to_delivery_addresses)

    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }

  private data class ActionNewAddressToCheckout(
    val isVerifiedClient: Boolean,
    val countCutlery: Int,
    val changedOrAddedAddressId: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_new_address_to_checkout

    /**
     * Puts the three values under the keys the checkout destination reads; a null
     * changedOrAddedAddressId is stored as a null string, so its key stays present.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isVerifiedClient", this.isVerifiedClient)
      result.putInt("countCutlery", this.countCutlery)
      result.putString("changedOrAddedAddressId", this.changedOrAddedAddressId)
      return result
    }
  }
}
