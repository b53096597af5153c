/*
 * Carries the order id for the comment screen as a navigation argument and converts it to and from
 * a Bundle under the key idOrder.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentFragmentArgs(
    val idOrder: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("idOrder", this.idOrder)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentFragmentArgs {
            // Setting the class loader lets the bundle unparcel its values with this app's
            // classes.
            bundle.setClassLoader(CommentFragmentArgs::class.java.classLoader)
            val __idOrder : String?
            if (bundle.containsKey("idOrder")) {
                __idOrder = bundle.getString("idOrder")
                if (__idOrder == null) {
                    throw IllegalArgumentException("Argument \"idOrder\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idOrder\" is missing and does not have an android:defaultValue")
            }
            return CommentFragmentArgs(__idOrder)
        }
    }
}
