/*
 * Builds the navigation actions that leave the order detail screen. The class cannot be created,
 * so only its companion factories are used. The comment action packs idOrder into a Bundle under
 * the key idOrder, the basket action carries no arguments, and the page action forwards to the
 * graph-wide directions.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class DetailOrderFragmentDirections private constructor() {
  /**
   * Because this is a data class, two actions with the same idOrder compare equal.
   */
  private data class ActionDetailOrderFragmentToCommentFragment(
    val idOrder: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("idOrder", this.idOrder)
      return result
    }

    override fun getActionId(): Int = R.id.action_detailOrderFragment_to_commentFragment
  }

  companion object {
    fun actionDetailOrderFragmentToBasketFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_detailOrderFragment_to_basketFragment)

    fun actionDetailOrderFragmentToCommentFragment(idOrder: String): NavDirections =
        ActionDetailOrderFragmentToCommentFragment(idOrder)

    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
