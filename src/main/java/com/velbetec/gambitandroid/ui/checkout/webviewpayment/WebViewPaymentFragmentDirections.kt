/*
 * Exposes the navigation actions available from the web payment screen as NavDirections factories:
 * two actions without arguments, to the order completion and success screens, and one to the
 * graph-wide page action.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class WebViewPaymentFragmentDirections private constructor() {
    companion object {
        fun actionWebViewPaymentFragmentToOrderCompletionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_webViewPaymentFragment_to_orderCompletionFragment)

        fun actionWebViewPaymentFragmentToFragmentSuccessOrder(): NavDirections =
            ActionOnlyNavDirections(R.id.action_webViewPaymentFragment_to_fragmentSuccessOrder)

        /**
         * Delegates to the main graph's directions, so the page number and parent string are
         * packaged there.
         */
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
            NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
