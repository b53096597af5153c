/*
 * Holds the checkout screen's navigation arguments and converts them to and from a Bundle under
 * fixed keys. toBundle writes all three values, and fromBundle reads them back, failing fast with
 * IllegalArgumentException on any missing key.
 */
package com.velbetec.gambitandroid.ui.checkout

import android.os.Bundle
import androidx.navigation.NavArgs

data class CheckoutFragmentArgs(
    val isVerifiedClient: Boolean,
    val countCutlery: Int,
    val changedOrAddedAddressId: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isVerifiedClient", this.isVerifiedClient)
        result.putInt("countCutlery", this.countCutlery)
        result.putString("changedOrAddedAddressId", this.changedOrAddedAddressId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutFragmentArgs {
            // Sets the class loader before any read, so unparcelling the bundle uses this class's
            // loader.
            bundle.setClassLoader(CheckoutFragmentArgs::class.java.classLoader)
            val __isVerifiedClient : Boolean
            // The presence check matters because getBoolean and getInt return false and 0 for
            // absent keys, which would hide a missing argument.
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
            // A null id is allowed, but its key must still be present; toBundle always writes the
            // key, so a bundle it built passes even when the id is null.
            val __changedOrAddedAddressId : String?
            if (bundle.containsKey("changedOrAddedAddressId")) {
                __changedOrAddedAddressId = bundle.getString("changedOrAddedAddressId")
            } else {
                throw IllegalArgumentException("Required argument \"changedOrAddedAddressId\" is missing and does not have an android:defaultValue")
            }
            return CheckoutFragmentArgs(__isVerifiedClient, __countCutlery, __changedOrAddedAddressId)
        }
    }
}
