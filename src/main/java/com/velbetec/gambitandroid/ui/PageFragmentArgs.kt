/*
 * Holds PageFragment's two arguments and converts them to and from a Bundle under the keys
 * pageNumber and pageParent. toBundle writes both. fromBundle requires both keys and a non-null
 * pageParent, and otherwise throws IllegalArgumentException.
 */
package com.velbetec.gambitandroid.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PageFragmentArgs(
    val pageNumber: Int,
    val pageParent: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("pageNumber", this.pageNumber)
        result.putString("pageParent", this.pageParent)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PageFragmentArgs {
            bundle.classLoader = PageFragmentArgs::class.java.classLoader
            // The key check is needed because getInt returns 0 for an absent key, which would be
            // indistinguishable from a real page 0.
            if (!bundle.containsKey("pageNumber")) {
                throw IllegalArgumentException("Required argument \"pageNumber\" is missing and does not have an android:defaultValue")
            }
            val pageNumber = bundle.getInt("pageNumber")
            if (!bundle.containsKey("pageParent")) {
                throw IllegalArgumentException("Required argument \"pageParent\" is missing and does not have an android:defaultValue")
            }
            // containsKey passes for a key that was stored with a null value, so a null string
            // must be rejected separately here.
            val pageParent = bundle.getString("pageParent")
                ?: throw IllegalArgumentException("Argument \"pageParent\" is marked as non-null but was passed a null value.")
            return PageFragmentArgs(pageNumber, pageParent)
        }
    }
}
