/*
 * Builds the navigation actions that lead away from the checkout screen, each as a NavDirections
 * that pairs a destination action id with a Bundle of arguments. Callers use only the companion
 * factory functions, which return private data classes holding the argument values. Those classes
 * write the values into a new Bundle each time getArguments is called. Model objects are stored as
 * Parcelable or Serializable, depending on which interface their class implements, and a class
 * with neither makes getArguments throw.
 */
package com.velbetec.gambitandroid.ui.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddAddressModel
import com.velbetec.gambitandroid.model.AddressModel
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class CheckoutFragmentDirections private constructor() {
  /**
   * Holds the five arguments for the add-address action; as a data class, two instances are equal
   * when all five values match.
   */
  private data class ActionCheckoutFragmentToAddAddressFragment(
    public val isVerifiedClient: Boolean,
    public val countCutlery: Int,
    public val addAddressModel: AddAddressModel,
    public val isChangeAddressModel: AddressModel?,
    public val isFromProfile: Boolean,
  ) : NavDirections {
    /**
     * The id must name an action in the navigation graph, or navigating with these directions
     * fails.
     */
    public override fun getActionId(): Int = R.id.action_checkoutFragment_to_addAddressFragment

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isVerifiedClient", this.isVerifiedClient)
      result.putInt("countCutlery", this.countCutlery)
      // The test is on the class, not the instance, so every call takes the same branch, chosen by
      // what AddAddressModel implements.
      if (Parcelable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
        result.putParcelable("addAddressModel", this.addAddressModel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
        result.putSerializable("addAddressModel", this.addAddressModel as Serializable)
      } else {
        // Thrown from getArguments, not at construction, so building the directions succeeds and
        // the error appears only when navigation reads the arguments.
        throw UnsupportedOperationException(AddAddressModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java)) {
        // The nullable cast lets a null isChangeAddressModel be stored as a null value under its
        // key rather than failing the cast.
        result.putParcelable("isChangeAddressModel", this.isChangeAddressModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
        result.putSerializable("isChangeAddressModel", this.isChangeAddressModel as Serializable?)
      } else {
        throw UnsupportedOperationException(AddressModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isFromProfile", this.isFromProfile)
      return result
    }
  }

  /**
   * Holds seven arguments for the choose-address action, including a tab index and a basket price
   * passed on as plain ints.
   */
  private data class ActionCheckoutFragmentToChooseAddressFragment(
    public val selectTabPosition: Int,
    public val basketPrice: Int,
    public val addressModel: AddressModel?,
    public val isCheckAddressCoordinates: Boolean,
    public val isFromProfile: Boolean,
    public val isVerifiedClient: Boolean,
    public val countCutlery: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_checkoutFragment_to_chooseAddressFragment

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Bundle keys must match the argument names the destination reads back, so renaming a key on
      // one side alone loses that value.
      result.putInt("selectTabPosition", this.selectTabPosition)
      result.putInt("basketPrice", this.basketPrice)
      if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java)) {
        // A null addressModel is stored as a null entry, so the key is present even when no
        // address is chosen.
        result.putParcelable("addressModel", this.addressModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
        result.putSerializable("addressModel", this.addressModel as Serializable?)
      } else {
        throw UnsupportedOperationException(AddressModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isCheckAddressCoordinates", this.isCheckAddressCoordinates)
      result.putBoolean("isFromProfile", this.isFromProfile)
      result.putBoolean("isVerifiedClient", this.isVerifiedClient)
      result.putInt("countCutlery", this.countCutlery)
      return result
    }
  }

  private data class ActionCheckoutFragmentToWebViewPaymentFragment(
    public val paymentLink: String?,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_checkoutFragment_to_webViewPaymentFragment

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // A null paymentLink is stored as a null string under the key.
      result.putString("paymentLink", this.paymentLink)
      return result
    }
  }

  public companion object {
    /**
     * Forwards to the main graph's global action, so this global action can also be built from
     * this class.
     */
    public fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)

    /**
     * This action has no arguments, so only its id is wrapped, and its argument Bundle is empty.
     */
    public fun actionCheckoutFragmentToFragmentSuccessOrder(): NavDirections =
        ActionOnlyNavDirections(R.id.action_checkoutFragment_to_fragmentSuccessOrder)

    public fun actionCheckoutFragmentToWebViewPaymentFragment(paymentLink: String?): NavDirections
        = ActionCheckoutFragmentToWebViewPaymentFragment(paymentLink)

    public fun actionCheckoutFragmentToAddAddressFragment(
      isVerifiedClient: Boolean,
      countCutlery: Int,
      addAddressModel: AddAddressModel,
      isChangeAddressModel: AddressModel?,
      isFromProfile: Boolean,
    ): NavDirections = ActionCheckoutFragmentToAddAddressFragment(
      isVerifiedClient,
      countCutlery,
      addAddressModel,
      isChangeAddressModel,
      isFromProfile
    )

    public fun actionCheckoutFragmentToChooseAddressFragment(
      selectTabPosition: Int,
      basketPrice: Int,
      addressModel: AddressModel?,
      isCheckAddressCoordinates: Boolean,
      isFromProfile: Boolean,
      isVerifiedClient: Boolean,
      countCutlery: Int,
    ): NavDirections = ActionCheckoutFragmentToChooseAddressFragment(
      selectTabPosition,
      basketPrice,
      addressModel,
      isCheckAddressCoordinates,
      isFromProfile,
      isVerifiedClient,
      countCutlery
    )
  }
}
