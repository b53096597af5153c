/*
 * Activity hosting the basket navigation graph, opening the basket screen on first start and
 * choosing per screen what the back button does.
 */
package com.velbetec.gambitandroid.ui.basket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.ui.checkout.CheckoutFragment
import com.velbetec.gambitandroid.ui.checkout.success.FragmentSuccessOrder
import moxy.MvpAppCompatActivity

class BasketActivity : MvpAppCompatActivity() {

	lateinit var navController: NavController

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_basket)
		// Must be set before any back press, since onBackPressed uses navController without a
		// check.
		navController = Navigation.findNavController(this, R.id.navHostFragmentBasket)
		// The basket screen is shown when the activity is first created.
		if (savedInstanceState == null) {
			navController.navigate(R.id.basketFragment)
		}
	}

	override fun onBackPressed() {
		val navHost =
			supportFragmentManager.findFragmentById(R.id.navHostFragmentBasket)
		// nothing to do while no fragment is shown in the nav host
		val currentFragment = navHost?.childFragmentManager?.primaryNavigationFragment ?: return
		when (currentFragment) {
			is BasketFragment -> {
				finish()
			}
			is FragmentSuccessOrder -> {
				finish()
			}
			is CheckoutFragment -> {
				// From checkout, the basket entry and everything above it are popped and the
				// basket is opened again, so a new basket screen is built rather than returning to
				// the old one.
				navController.popBackStack(R.id.basketFragment, true)
				navController.navigate(R.id.basketFragment)
			}
			else -> {
				// Any other screen simply goes back one step in the graph.
				navController.popBackStack()
			}
		}
	}

	companion object {
		/**
		 * Only builds the Intent; the caller has to start it.
		 */
		fun startBasketActivity(context: Context): Intent {
			return Intent(context, BasketActivity::class.java)
		}
	}
}
