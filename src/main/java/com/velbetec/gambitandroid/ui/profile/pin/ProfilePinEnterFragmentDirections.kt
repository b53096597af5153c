/*
 * Builds the navigation actions that leave the PIN screen: an action-only move to the profile
 * screen with no arguments, and a pass-through to the main graph's global page action.
 */
package com.velbetec.gambitandroid.ui.profile.pin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class ProfilePinEnterFragmentDirections private constructor() {
    companion object {
        fun actionProfilePinEnterFragmentToProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_profilePinEnterFragment_to_profileFragment)

        fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
    }
}
