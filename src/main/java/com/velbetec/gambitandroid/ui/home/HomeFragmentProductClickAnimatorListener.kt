/*
 * When an animation ends, this listener brings the basket container into view and hides the bottom
 * navigation bar. The container first drops 350 pixels and then animates back up to its resting
 * place. Finally it marks the fragment's animation as finished.
 */
package com.velbetec.gambitandroid.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeFragmentProductClickAnimatorListener(val fragment: HomeFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // view!! fails if the fragment's view has been destroyed before the animation completes.
        fragment.view!!.findViewById<ConstraintLayout>(R.id.contBasket).also {
            it.elevation = 1f
        }.also {
            // This offset is the start point. The animate call below slides the container from it
            // to 0.
            it.translationY = 350f
        }
            .animate().also {
                it.translationY(0f)
            }

        (fragment.activity!! as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView).also {
            it.visibility = View.GONE
        }



        // The flag is only set after the basket is shown and the bar is hidden.
        fragment.isAnimationEnd = true

    }
}
