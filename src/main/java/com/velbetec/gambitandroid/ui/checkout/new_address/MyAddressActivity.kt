/*
 * Hosts the address screens in a navigation host and decides what the back button does there. When
 * the activity is first created, it looks up the host's controller and opens the delivery address
 * list. On a back press it inspects the host's currently shown fragment. From the address list,
 * back closes the activity. From any other screen, back pops one entry off the navigation stack.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressFragment

class MyAddressActivity : AppCompatActivity() {

    /**
     * Set in onCreate; onBackPressed reads it, so it must not run before onCreate.
     */
    lateinit var navController: NavController

    companion object {

        /**
         * Only builds the intent; the caller must pass it to startActivity.
         */
        fun startAddressActivity(context: Context): Intent {
            return Intent(context, MyAddressActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)

        navController = Navigation.findNavController(
            this, R.id.navHostFragmentAddress
        )
        // Pushes the address list onto the graph's start destination on a fresh start only;
        // a restored back stack is kept as it was.
        if (savedInstanceState == null) {
            navController.navigate(R.id.deliveryAddressFragment)
        }
    }

    /**
     * super.onBackPressed is never called, so if the host has no primary navigation fragment, the
     * press is ignored.
     */
    override fun onBackPressed() {
        val f: Fragment? =
            supportFragmentManager.findFragmentById(R.id.navHostFragmentAddress)
        f?.childFragmentManager?.primaryNavigationFragment?.let {
            when (it) {
                is DeliveryAddressFragment -> finish()
                else -> {
                    navController.popBackStack()
                }
            }
        }
    }
}
