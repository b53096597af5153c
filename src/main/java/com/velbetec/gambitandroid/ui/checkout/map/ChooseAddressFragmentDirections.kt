/*
 * Builds the navigation actions available from the choose-address screen. A private constructor
 * stops instantiation, and the companion's factory functions return NavDirections that a
 * NavController can navigate with. The add-address action is a data class whose getArguments packs
 * its five values into a new Bundle on each call. The global page action is taken unchanged from
 * NavigationGraphMainDirections.
 */
package com.velbetec.gambitandroid.ui.checkout.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddAddressModel
import com.velbetec.gambitandroid.model.AddressModel
import java.io.Serializable

class ChooseAddressFragmentDirections private constructor() {
    /**
     * Because it is a data class, two actions with equal arguments compare equal. It stays
     * private, so callers only see it through the NavDirections returned by the factory.
     */
    private data class ActionChooseAddressToAddAddress(
        val isVerifiedClient: Boolean,
        val countCutlery: Int,
        val addAddressModel: AddAddressModel,
        val isChangeAddressModel: AddressModel?,
        val isFromProfile: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_choose_address_to_add_address

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("isVerifiedClient", this.isVerifiedClient)
            result.putInt("countCutlery", this.countCutlery)
            // Chooses the Bundle method by what AddAddressModel implements. addAddressModel is
            // non-null, so it is cast without a nullable type.
            if (Parcelable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
                result.putParcelable("addAddressModel", this.addAddressModel as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AddAddressModel::class.java)) {
                result.putSerializable("addAddressModel", this.addAddressModel as Serializable)
            } else {
                throw UnsupportedOperationException(
                    AddAddressModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            if (Parcelable::class.java.isAssignableFrom(AddressModel::class.java)) {
                // The key is named isChangeAddressModel but holds an AddressModel, which may be
                // null; a null is still stored under the key.
                result.putParcelable("isChangeAddressModel",
                        this.isChangeAddressModel as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(AddressModel::class.java)) {
                result.putSerializable("isChangeAddressModel",
                        this.isChangeAddressModel as Serializable?)
            } else {
                throw UnsupportedOperationException(
                    AddressModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putBoolean("isFromProfile", this.isFromProfile)
            return result
        }
    }

    companion object {
        /**
         * Delegates to the main graph's directions so this screen can reach the page destination
         * with the given page number and parent string.
         */
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
                NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)

        fun actionChooseAddressToAddAddress(
            isVerifiedClient: Boolean,
            countCutlery: Int,
            addAddressModel: AddAddressModel,
            isChangeAddressModel: AddressModel?,
            isFromProfile: Boolean
        ): NavDirections = ActionChooseAddressToAddAddress(
            isVerifiedClient,
            countCutlery,
            addAddressModel,
            isChangeAddressModel,
            isFromProfile
        )
    }
}
