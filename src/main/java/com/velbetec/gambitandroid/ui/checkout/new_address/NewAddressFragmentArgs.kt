/*
 * Carries the five navigation arguments for the new-address screen and converts them to and from a
 * Bundle under fixed string keys. toBundle writes each field under its own name and fromBundle
 * reads the same keys back, so a key renamed in one method must be renamed in the other. Each of
 * the two model objects is stored as Parcelable or Serializable, whichever its class implements,
 * as checked by reflection at run time. fromBundle throws when any key is missing, when
 * addAddressModel is null, or when a model class implements neither interface.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velbetec.gambitandroid.model.AddAddressModel
import com.velbetec.gambitandroid.model.AddressModel
import java.io.Serializable

data class NewAddressFragmentArgs(
  val isVerifiedClient: Boolean,
  val countCutlery: Int,
  val addAddressModel: AddAddressModel,
  val isChangeAddressModel: AddressModel?,
  val isFromProfile: Boolean
) : NavArgs {
  /**
   * Builds the Bundle that fromBundle expects; a null isChangeAddressModel is still written under
   * its key, which matters because fromBundle treats an absent key as an error.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isVerifiedClient", this.isVerifiedClient)
    result.putInt("countCutlery", this.countCutlery)
    // Parcelable is tested first, so a class implementing both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
      result.putParcelable("addAddressModel", this.addAddressModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
      result.putSerializable("addAddressModel", this.addAddressModel as Serializable)
    } else {
      throw UnsupportedOperationException(AddAddressModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java)) {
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewAddressFragmentArgs {
      // Gives the bundle the app's class loader so the model classes can be unmarshalled; without
      // it, reading them back may fail with a class-not-found error.
      bundle.setClassLoader(NewAddressFragmentArgs::class.java.classLoader)
      val __isVerifiedClient : Boolean
      if (bundle.containsKey("isVerifiedClient")) {
        __isVerifiedClient = bundle.getBoolean("isVerifiedClient")
      } else {
        throw IllegalArgumentException("Required argument \"isVerifiedClient\" is missing and does not have an android:defaultValue")
      }
      val __countCutlery : Int
      if (bundle.containsKey("countCutlery")) {
        __countCutlery = bundle.getInt("countCutlery")
      } else {
        throw IllegalArgumentException("Required argument \"countCutlery\" is missing and does not have an android:defaultValue")
      }
      // Declared nullable because Bundle.get can return null; the null check below then enforces
      // the non-null constructor parameter.
      val __addAddressModel : AddAddressModel?
      if (bundle.containsKey("addAddressModel")) {
        if (Parcelable::class.java.isAssignableFrom(AddAddressModel::class.java) ||
          Serializable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
          // Bundle.get returns whatever was stored, so this one cast covers both the Parcelable
          // and the Serializable path; a value of another type under this key throws
          // ClassCastException.
          __addAddressModel = bundle.get("addAddressModel") as AddAddressModel?
        } else {
          throw UnsupportedOperationException(AddAddressModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__addAddressModel == null) {
          throw IllegalArgumentException("Argument \"addAddressModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"addAddressModel\" is missing and does not have an android:defaultValue")
      }
      // Unlike addAddressModel, a null value is accepted here, but the key itself must be present.
      val __isChangeAddressModel : AddressModel?
      if (bundle.containsKey("isChangeAddressModel")) {
        if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java) ||
          Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
          __isChangeAddressModel = bundle.get("isChangeAddressModel") as AddressModel?
        } else {
          throw UnsupportedOperationException(AddressModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isChangeAddressModel\" is missing and does not have an android:defaultValue")
      }
      val __isFromProfile : Boolean
      if (bundle.containsKey("isFromProfile")) {
        __isFromProfile = bundle.getBoolean("isFromProfile")
      } else {
        throw IllegalArgumentException("Required argument \"isFromProfile\" is missing and does not have an android:defaultValue")
      }
      return NewAddressFragmentArgs(__isVerifiedClient, __countCutlery, __addAddressModel, __isChangeAddressModel, __isFromProfile)
    }
  }
}
