/*
 * Hosts the banner detail screen. The companion builds the launching Intent, and onCreate copies
 * its extras into public fields. DetailBannerFragment reads those fields through its activity
 * instead of its own arguments. The fragment is reached by navigating the nav host to
 * detailBannerFragment on a fresh start only; after recreation the NavController keeps its
 * restored back stack.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Promotions
import moxy.MvpAppCompatActivity

class DetailBannerActivity : MvpAppCompatActivity() {

    companion object {

        private const val ARG_PROMOTIONS: String = "promotions"
        private const val ARG_PROMOTIONS_ID: String = "promotions_id"
        private const val ARG_FROM_NOTIFICATION: String = "is_from_notification"


        /**
         * This only builds the Intent; the caller still passes it to startActivity. The fragment
         * draws promotions when it is non-null and otherwise loads by idPromotions.
         */
        fun startBannerDetail(
            context: Context,
            promotions: Promotions?,
            idPromotions: String?,
            isFromNotification: Boolean
        ): Intent {
            return Intent(context, DetailBannerActivity::class.java).apply {
                // Read back with getParcelableExtra, so the Promotions value travels as a
                // Parcelable; null is allowed.
                putExtra(ARG_PROMOTIONS, promotions)
                putExtra(ARG_PROMOTIONS_ID, idPromotions)
                putExtra(ARG_FROM_NOTIFICATION, isFromNotification)
            }
        }
    }

    /////////////// Variables ////////////////
    var promotions: Promotions? = null
    var promotionId: String = ""
    var isFromNotification: Boolean = false
    lateinit var navController: NavController


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket)
        promotions = intent.getParcelableExtra(ARG_PROMOTIONS)
        // A missing id becomes an empty string, which the fragment still passes to getPromotion
        // when no promotion was sent.
        promotionId = intent.getStringExtra(ARG_PROMOTIONS_ID) ?: ""
        isFromNotification = intent.getBooleanExtra(ARG_FROM_NOTIFICATION,false)
        navController = Navigation.findNavController(this, R.id.navHostFragmentBasket)
        // Skipped on recreation, so the restored back stack does not receive a second detail
        // fragment.
        if (savedInstanceState == null) {
            navController.navigate(R.id.detailBannerFragment)
        }
    }

    /**
     * Back always closes the whole activity instead of popping the nav back stack.
     */
    override fun onBackPressed() {
        finish()
    }
}
