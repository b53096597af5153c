/*
 * Builds the navigation actions available from the phone-entry screen. The class cannot be
 * instantiated, and only its companion factories are used.
 */
package com.velbetec.gambitandroid.ui.profile.number

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class ProfilePhoneFragmentDirections private constructor() {
    private data class ActionProfilePhoneFragmentToProfilePinEnterFragment(
        val number: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_profilePhoneFragment_to_profilePinEnterFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // The destination reads the number under the key "number", so this key must match its
            // declared argument name.
            putString("number", this@ActionProfilePhoneFragmentToProfilePinEnterFragment.number)
        }
    }

    companion object {
        fun actionProfilePhoneFragmentToProfilePinEnterFragment(number: String): NavDirections =
            ActionProfilePhoneFragmentToProfilePinEnterFragment(number)

        /**
         * Delegates to the main graph's global action so that callers here need not reference that
         * graph.
         */
        fun actionGlobalPageFragment(
            pageNumber: Int,
            pageParent: String
        ): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
