/*
 * Carries the seven arguments for the choose-address screen and converts them to and from a Bundle
 * under fixed string keys. toBundle writes each property under a key equal to its name, and
 * fromBundle reads the same keys back, so a Bundle from toBundle round-trips to an equal object.
 * fromBundle requires every key. The address model is stored as Parcelable or Serializable,
 * depending on which interface AddressModel implements.
 */
package com.velbetec.gambitandroid.ui.checkout.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velbetec.gambitandroid.model.AddressModel
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * addressModel is the only nullable argument; every other value is a primitive written with putInt
 * or putBoolean.
 */
data class ChooseAddressFragmentArgs(
    val selectTabPosition: Int,
    val basketPrice: Int,
    val addressModel: AddressModel?,
    val isCheckAddressCoordinates: Boolean,
    val isFromProfile: Boolean,
    val isVerifiedClient: Boolean,
    val countCutlery: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("selectTabPosition", this.selectTabPosition)
        result.putInt("basketPrice", this.basketPrice)
        // The check is on the class, not the value, so the same branch is taken on every call. A
        // null addressModel is still written under its key, which lets fromBundle find the key and
        // return null instead of throwing.
        if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java)) {
            result.putParcelable("addressModel", this.addressModel as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
            result.putSerializable("addressModel", this.addressModel as Serializable?)
        } else {
            // Reached only if AddressModel implements neither interface, in which case no
            // arguments Bundle can be built at all.
            throw UnsupportedOperationException(
                AddressModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.putBoolean("isCheckAddressCoordinates", this.isCheckAddressCoordinates)
        result.putBoolean("isFromProfile", this.isFromProfile)
        result.putBoolean("isVerifiedClient", this.isVerifiedClient)
        result.putInt("countCutlery", this.countCutlery)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseAddressFragmentArgs {
            // Sets the class loader before any read so the Bundle can unmarshal AddressModel, a
            // class from this app rather than from the platform.
            bundle.classLoader = ChooseAddressFragmentArgs::class.java.classLoader
            val __selectTabPosition : Int
            // Each key must be present. containsKey is checked first because getInt returns 0 for
            // a missing key, which would hide the absent argument.
            if (bundle.containsKey("selectTabPosition")) {
                __selectTabPosition = bundle.getInt("selectTabPosition")
            } else {
                throw IllegalArgumentException("Required argument \"selectTabPosition\" is missing and does not have an android:defaultValue")
            }
            val __basketPrice : Int
            if (bundle.containsKey("basketPrice")) {
                __basketPrice = bundle.getInt("basketPrice")
            } else {
                throw IllegalArgumentException("Required argument \"basketPrice\" is missing and does not have an android:defaultValue")
            }
            val __addressModel : AddressModel?
            if (bundle.containsKey("addressModel")) {
                if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java) ||
                            Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
                    __addressModel = bundle.get("addressModel") as AddressModel?
                } else {
                    throw UnsupportedOperationException(AddressModel::class.java.name +
                           " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"addressModel\" is missing and does not have an android:defaultValue")
            }
            val __isCheckAddressCoordinates : Boolean
            if (bundle.containsKey("isCheckAddressCoordinates")) {
                __isCheckAddressCoordinates = bundle.getBoolean("isCheckAddressCoordinates")
            } else {
                throw IllegalArgumentException("Required argument \"isCheckAddressCoordinates\" is missing and does not have an android:defaultValue")
            }
            val __isFromProfile : Boolean
            if (bundle.containsKey("isFromProfile")) {
                __isFromProfile = bundle.getBoolean("isFromProfile")
            } else {
                throw IllegalArgumentException("Required argument \"isFromProfile\" is missing and does not have an android:defaultValue")
            }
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
            return ChooseAddressFragmentArgs(__selectTabPosition, __basketPrice, __addressModel,
                        __isCheckAddressCoordinates, __isFromProfile, __isVerifiedClient,
                        __countCutlery)
        }
    }
}
