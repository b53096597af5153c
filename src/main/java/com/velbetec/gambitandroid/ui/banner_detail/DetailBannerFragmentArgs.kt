/*
 * Moves the single required promotionId argument to and from a Bundle under the key "promotionId".
 * toBundle writes it. fromBundle reads it back and throws IllegalArgumentException when the key is
 * absent or holds null.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailBannerFragmentArgs(
    val promotionId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("promotionId", this.promotionId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailBannerFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = DetailBannerFragmentArgs::class.java.classLoader
            val __promotionId : String?
            if (bundle.containsKey("promotionId")) {
                __promotionId = bundle.getString("promotionId")
                // containsKey alone does not prove a value exists: putString("promotionId", null)
                // leaves the key present with null, which this check rejects.
                if (__promotionId == null) {
                    throw IllegalArgumentException("Argument \"promotionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"promotionId\" is missing and does not have an android:defaultValue")
            }
            return DetailBannerFragmentArgs(__promotionId)
        }
    }
}
