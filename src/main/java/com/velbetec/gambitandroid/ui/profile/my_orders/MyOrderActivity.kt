/*
 * Hosts the order screens in a navigation host and opens the orders list when the activity is
 * first created. Back either leaves the activity or steps back one screen.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velbetec.gambitandroid.R
import moxy.MvpAppCompatActivity

class MyOrderActivity : MvpAppCompatActivity(){

    lateinit var navController: NavController

    companion object {
        /**
         * Only builds the intent; the caller must pass it to startActivity.
         */
        fun startOrderActivity(context: Context): Intent{
            return Intent(context, MyOrderActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        // Must come after setContentView, because the host view has to exist before its controller
        // can be found.
        navController = Navigation.findNavController(this, R.id.navHostFragmentOrder)
        // Runs on the first onCreate only; a recreated activity keeps its restored back stack.
        if (savedInstanceState == null) navController.navigate(R.id.myOrdersFragment)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.navHostFragmentOrder)
        // Nothing happens while the host or its current destination is not available
        val fragment: Fragment = currentFragment?.childFragmentManager?.primaryNavigationFragment ?: return
        // On the orders list, Back closes the activity; on any deeper screen, such as order
        // details, it pops one entry off the back stack.
        if (fragment is MyOrdersFragment){
            this.finish()
        } else{
            navController.popBackStack()
        }
    }
}
