/*
 * Builds the NavDirections objects that ProfileFragment passes to its NavController, with one
 * factory function for each action that leaves the profile screen.
 */
package com.velbetec.gambitandroid.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

/**
 * The private constructor leaves the companion functions as the only entry points. Each local
 * action carries just an action id and no arguments.
 */
class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileFragmentToProfileDataFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_profileDataFragment)

        fun actionProfileFragmentToDeliveryAddressFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_deliveryAddressFragment)

        fun actionProfileFragmentToMyOrdersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_myOrdersFragment)

        fun actionProfileFragmentToProfilePhoneFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_profilePhoneFragment)

        /**
         * Forwards to the graph-wide global action and passes pageNumber and pageParent through
         * unchanged.
         */
        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
            NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
