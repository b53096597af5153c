/*
 * Gives the comment screen the global action to the page screen by passing the page number and
 * parent straight to NavigationGraphMainDirections.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections

/**
 * The private constructor leaves the companion function as the only entry point.
 */
class CommentFragmentDirections private constructor() {
    companion object {
        fun actionGlobalPageFragment(
            pageNumber: Int,
            pageParent: String
        ): NavDirections = NavigationGraphMainDirections.actionGlobalPageFragment(
    pageNumber,
    pageParent
    )
    }
}
