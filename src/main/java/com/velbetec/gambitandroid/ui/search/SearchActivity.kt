/*
 * Hosts the search screen inside a navigation host and opens the search fragment on first
 * creation. Back is routed one of three ways: to the search fragment's view pager, to finishing
 * the activity, or to popping the navigation stack.
 */
package com.velbetec.gambitandroid.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velbetec.gambitandroid.R
import moxy.MvpAppCompatActivity

class SearchActivity : MvpAppCompatActivity() {

    lateinit var navController: NavController

    companion object{
        /**
         * Builds the Intent only; the caller must start it.
         */
        fun startSearchActivity(context: Context) =
            Intent(context, SearchActivity::class.java)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket)
        navController = Navigation.findNavController(this, R.id.navHostFragmentBasket)
        // Skipped on recreation, so the restored back stack does not get a second search
        // destination.
        if (savedInstanceState == null) {
            navController.navigate(R.id.searchFragment)
        }
    }

    override fun onBackPressed() {
        // If no primary fragment is found, Back does nothing.
        val fragment = supportFragmentManager.findFragmentById(R.id.navHostFragmentBasket)?.childFragmentManager?.primaryNavigationFragment
        fragment?.let{
            when(fragment){
                is SearchFragment -> {
                    if (fragment.isOpenViewPager){
                        fragment.closeViewPager()
                    } else {
                        finish()
                    }
                }
                else -> {
                    navController.popBackStack()
                }
            }
        }
    }
}
