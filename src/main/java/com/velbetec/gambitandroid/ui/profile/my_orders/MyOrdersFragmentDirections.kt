/*
 * Builds the navigation actions available from the orders list and packs their arguments for
 * NavController.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class MyOrdersFragmentDirections private constructor() {
   /**
    * Being a data class, two actions with the same idProduct and position compare as equal.
    */
   private data class ActionMyOrdersFragmentToDetailOrderFragment(val idProduct: String, val position: Int) : NavDirections {
      override fun getActionId(): Int = R.id.action_myOrdersFragment_to_detailOrderFragment

      override fun getArguments(): Bundle {
         // A new Bundle is built on every call, and the destination must read the keys "idProduct"
         // and "position" exactly as spelled here.
         val result = Bundle()
         result.putString("idProduct", this.idProduct)
         result.putInt("position", this.position)
         return result
      }
   }

   companion object {
      fun actionMyOrdersFragmentToDetailOrderFragment(idProduct: String, position: Int): NavDirections = ActionMyOrdersFragmentToDetailOrderFragment(idProduct, position)
      
      /**
       * Delegates to the main graph's global action, so that action can also be used from this
       * screen.
       */
      fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
   }
}
