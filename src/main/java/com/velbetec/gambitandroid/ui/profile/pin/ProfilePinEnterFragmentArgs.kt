/*
 * Carries the single required String argument, number, between a Bundle and a typed value.
 * toBundle stores it under the key "number". fromBundle reads it back and throws
 * IllegalArgumentException when the key is absent or holds null, so a built instance always has a
 * non-null number.
 */
package com.velbetec.gambitandroid.ui.profile.pin

import android.os.Bundle

import androidx.navigation.NavArgs

data class ProfilePinEnterFragmentArgs(
    val number: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("number", this.number)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): ProfilePinEnterFragmentArgs {
            bundle.classLoader = ProfilePinEnterFragmentArgs::class.java.classLoader
            val __number : String?
            if (bundle.containsKey("number")) {
                __number = bundle.getString("number")
                if (__number == null) {
                    throw IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"number\" is missing and does not have an android:defaultValue")
            }
            return ProfilePinEnterFragmentArgs(__number)
        }
    }
}
