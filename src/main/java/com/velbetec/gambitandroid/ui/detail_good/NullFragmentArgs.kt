/*
 * Converts three navigation arguments (a product array, a current index and an id) to and from a
 * Bundle. toBundle stores each value under its property name. fromBundle throws
 * IllegalArgumentException for a missing key or a null array, so both sides must keep the same key
 * strings.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velbetec.gambitandroid.model.Products

data class NullFragmentArgs(
    val ArrayProducts: Array<Products>,
    val Current: Int,
    val id: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("ArrayProducts", this.ArrayProducts)
        result.putInt("Current", this.Current)
        result.putInt("id", this.id)
        return result
    }

    companion object {
        @SuppressWarnings("CheckResult")
        @JvmStatic
        fun fromBundle(bundle: Bundle): NullFragmentArgs {
            // Sets the class loader before reading so that the Parcelable array can be rebuilt as
            // Products.
            bundle.classLoader = NullFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("ArrayProducts")) {
                throw IllegalArgumentException("Required argument \"ArrayProducts\" is missing and does not have an android:defaultValue")
            }
            val _arrayProducts = bundle.getParcelableArray("ArrayProducts")
            val _ArrayProducts: Array<Products>
            if (_arrayProducts != null) {
                // Each Parcelable element is cast; an element of another type throws
                // ClassCastException.
                _ArrayProducts = _arrayProducts.map {
                    it as Products
                }.toTypedArray()
            } else {
                throw IllegalArgumentException("Argument \"ArrayProducts\" is marked as non-null but was passed a null value.")
            }
            if (!bundle.containsKey("Current")) {
                throw IllegalArgumentException("Required argument \"Current\" is missing and does not have an android:defaultValue")
            }
            // The key is checked beforehand because getInt would return 0 for an absent key, which
            // looks like a real 0.
            val _Current = bundle.getInt("Current")
            if (!bundle.containsKey("id")) {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val _id = bundle.getInt("id")
            return NullFragmentArgs(_ArrayProducts, _Current, _id)
        }
    }
}
