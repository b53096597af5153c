/*
 * Carries the two arguments of the order detail screen, idProduct and position, between a Bundle
 * and a typed object. toBundle writes each value under its own name, and fromBundle reads both
 * back, so a round trip gives an equal object.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailOrderFragmentArgs(
  val idProduct: String,
  val position: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("idProduct", this.idProduct)
    result.putInt("position", this.position)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DetailOrderFragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.classLoader = DetailOrderFragmentArgs::class.java.classLoader
      val __idProduct : String?
      if (bundle.containsKey("idProduct")) {
        __idProduct = bundle.getString("idProduct")
        // A key that is present but holds a null string is rejected the same way as a missing one,
        // since idProduct cannot be null.
        if (__idProduct == null) {
          throw IllegalArgumentException("Argument \"idProduct\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"idProduct\" is missing and does not have an android:defaultValue")
      }
      val __position : Int
      if (bundle.containsKey("position")) {
        // A missing position fails instead of defaulting to 0, which is what getInt would return.
        __position = bundle.getInt("position")
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      return DetailOrderFragmentArgs(__idProduct, __position)
    }
  }
}
