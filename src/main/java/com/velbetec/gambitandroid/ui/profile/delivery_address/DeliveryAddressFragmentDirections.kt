/*
 * Builds the navigation actions that leave the delivery address screen, each as a NavDirections
 * holding an action id and an argument Bundle. The private constructor leaves the companion
 * factories as the only entry point. The choose-address action packs its seven values into the
 * Bundle under their own names. The global page action is forwarded to
 * NavigationGraphMainDirections.
 */
package com.velbetec.gambitandroid.ui.profile.delivery_address

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddressModel

import java.io.Serializable

class DeliveryAddressFragmentDirections private constructor() {
  private data class ActionDeliveryAddressesToChooseAddress(
    val selectTabPosition: Int,
    val basketPrice: Int,
    val addressModel: AddressModel?,
    val isCheckAddressCoordinates: Boolean,
    val isFromProfile: Boolean,
    val isVerifiedClient: Boolean,
    val countCutlery: Int
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("selectTabPosition", this.selectTabPosition)
      result.putInt("basketPrice", this.basketPrice)
      // The type check runs at call time; a null addressModel is still stored under "addressModel"
      // as null.
      if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java)) {
        result.putParcelable("addressModel", this.addressModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
        result.putSerializable("addressModel", this.addressModel as Serializable?)
      } else {
        // Reached only when AddressModel is neither Parcelable nor Serializable, which fails
        // navigation at the moment the arguments are read.
        throw UnsupportedOperationException(AddressModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isCheckAddressCoordinates", this.isCheckAddressCoordinates)
      result.putBoolean("isFromProfile", this.isFromProfile)
      result.putBoolean("isVerifiedClient", this.isVerifiedClient)
      result.putInt("countCutlery", this.countCutlery)
      return result
    }

    /**
     * Navigation uses this id to find the destination in the graph.
     */
    override fun getActionId(): Int = R.id.action_delivery_addresses_to_choose_address
  }

  companion object {
    /**
     * Parameter order matters because the fragment passes several of these values positionally.
     */
    fun actionDeliveryAddressesToChooseAddress(
      selectTabPosition: Int,
      basketPrice: Int,
      addressModel: AddressModel?,
      isCheckAddressCoordinates: Boolean,
      isFromProfile: Boolean,
      isVerifiedClient: Boolean,
      countCutlery: Int
    ): NavDirections = ActionDeliveryAddressesToChooseAddress(
      selectTabPosition,
      basketPrice,
      addressModel,
      isCheckAddressCoordinates,
      isFromProfile,
      isVerifiedClient,
      countCutlery
    )

    /**
     * Delegates unchanged so the same global action is reachable from this screen.
     */
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
