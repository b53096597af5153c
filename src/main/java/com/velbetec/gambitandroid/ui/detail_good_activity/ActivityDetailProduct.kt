/*
 * Opens a product detail screen: a launch Intent carries the product id, onCreate stores it and
 * shows the detail fragment, and Back closes the activity.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velbetec.gambitandroid.R
import moxy.MvpAppCompatActivity

class ActivityDetailProduct : MvpAppCompatActivity() {

    companion object {
        val ID_PRODUCT = "id_product"

        /**
         * Only builds the Intent; the caller must start it.
         */
        fun startProductDetailActivity(context: Context, idProduct: String): Intent {
            val intent = Intent(context, ActivityDetailProduct::class.java)
            intent.putExtra(ID_PRODUCT, idProduct)
            return intent
        }
    }

    var idProduct = ""
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_good)

        // A missing extra leaves an empty id.
        idProduct = intent.getStringExtra(ID_PRODUCT) ?: ""
        navController = Navigation.findNavController(this, R.id.navHostFragmentDetailGood)
        // Skipped on recreation, where the restored back stack already holds the fragment.
        if (savedInstanceState == null) {
            navController.navigate(R.id.detailProductFragment)
        }
    }

    /**
     * Finishes without popping fragments in the nav host.
     */
    override fun onBackPressed() {
        finish()
    }
}
