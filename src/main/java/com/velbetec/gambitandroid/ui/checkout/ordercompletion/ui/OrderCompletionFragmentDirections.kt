/*
 * Builds the navigation actions available from the order completion screen as NavDirections
 * objects, which the fragment passes to the NavController. The private constructor means the class
 * is used only through its companion factories.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class OrderCompletionFragmentDirections private constructor() {
  /**
   * As a data class, two actions with the same link compare equal. getArguments puts the link,
   * which may be null, under the key "paymentLink".
   */
  private data class ActionOrderCompletionFragmentToWebViewPaymentFragment(
    val paymentLink: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderCompletionFragment_to_webViewPaymentFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("paymentLink", this.paymentLink)
      return result
    }
  }

  companion object {
    /**
     * Carries no arguments.
     */
    fun actionOrderCompletionFragmentToFragmentSuccessOrder(): NavDirections =
        ActionOnlyNavDirections(R.id.action_orderCompletionFragment_to_fragmentSuccessOrder)

    fun actionOrderCompletionFragmentToWebViewPaymentFragment(paymentLink: String?): NavDirections =
        ActionOrderCompletionFragmentToWebViewPaymentFragment(paymentLink)

    /**
     * Delegates to the graph-wide global page action.
     */
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
