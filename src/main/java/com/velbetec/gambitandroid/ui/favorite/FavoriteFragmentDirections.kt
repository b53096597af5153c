/*
 * Builds NavDirections for actions that start on the favorite screen: two action-only directions
 * identified by resource id, and a global page action delegated to NavigationGraphMainDirections.
 * The private constructor leaves only the companion functions usable.
 */
package com.velbetec.gambitandroid.ui.favorite

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R

class FavoriteFragmentDirections private constructor() {
    companion object {
        fun actionFavoriteFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_favoriteFragment_to_homeFragment)

        fun actionFavoriteFragmentToBasketFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_favoriteFragment_to_basketFragment)

        /**
         * Passes both arguments through unchanged, so the graph-level action defines what they
         * carry.
         */
        fun actionGlobalPageFragment(
            pageNumber: Int,
            pageParent: String,
        ): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(
            pageNumber, pageParent
        )

    }
}
