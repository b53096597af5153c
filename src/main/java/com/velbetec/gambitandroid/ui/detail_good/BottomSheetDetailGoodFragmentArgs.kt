/*
 * Converts three navigation arguments (a product array, a current index and an id) to and from a
 * Bundle. toBundle writes each value under its property name. fromBundle reads them back and
 * throws IllegalArgumentException when a key is missing or the array is null, so both sides must
 * use the same key strings.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velbetec.gambitandroid.model.Products

data class BottomSheetDetailGoodFragmentArgs(
    val ArrayProducts: Array<Products>,
    val Current: Int,
    val id: Int
) : NavArgs {
    /**
     * The keys written here are the exact strings fromBundle checks, so renaming a key on one side
     * only breaks the round trip.
     */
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
        fun fromBundle(bundle: Bundle): BottomSheetDetailGoodFragmentArgs {
            // The class loader is set before reading so that the Parcelable entries can be rebuilt
            // as Products.
            bundle.classLoader = BottomSheetDetailGoodFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("ArrayProducts")) {
                throw IllegalArgumentException("Required argument \"ArrayProducts\" is missing and does not have an android:defaultValue")
            }
            val _arrayProducts = bundle.getParcelableArray("ArrayProducts")
            val _ArrayProducts: Array<Products>
            if (_arrayProducts != null) {
                // getParcelableArray gives Array<Parcelable>, so each element is cast; a
                // non-Products element throws ClassCastException.
                _ArrayProducts = _arrayProducts.map {
                    it as Products
                }.toTypedArray()
            } else {
                throw IllegalArgumentException("Argument \"ArrayProducts\" is marked as non-null but was passed a null value.")
            }
            if (!bundle.containsKey("Current")) {
                throw IllegalArgumentException("Required argument \"Current\" is missing and does not have an android:defaultValue")
            }
            // containsKey is checked first because getInt returns 0 for an absent key, which could
            // not be told apart from a real 0.
            val _Current = bundle.getInt("Current")
            if (!bundle.containsKey("id")) {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val _id = bundle.getInt("id")
            return BottomSheetDetailGoodFragmentArgs(_ArrayProducts, _Current, _id)
        }
    }
}
