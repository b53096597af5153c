/*
 * Hosts the bottom-navigation tabs and hands tab switching, saved tab state, up-navigation and the
 * back stack to a TabManager. At start it copies deep-link ids from the launching intent into
 * public fields. When the home item is selected and a product, promotion or category id is set, it
 * tells the visible HomeFragment to navigateFromPushAction. A back press first lets the visible
 * fragment in the home or favorite tab close an open pager or picker; TabManager handles it only
 * if nothing was closed.
 */
package com.velbetec.gambitandroid

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.navigation.TabManager
import com.velbetec.gambitandroid.ui.checkout.CheckoutFragment
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment
import com.velbetec.gambitandroid.ui.home.HomeFragment
import com.velbetec.gambitandroid.ui.search.SearchFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(),BottomNavigationView.OnNavigationItemSelectedListener {

    @Inject lateinit var basket: BasketClass
    @Inject lateinit var favorite: FavoriteClass
    /**
     * Stays true for 200 ms after a back press closes the home pager; during that time further
     * back presses on the home tab are ignored.
     */
    var isFromCloseViewPager:Boolean = false

    @Inject lateinit var sPrefs:PreferenceStorage
    /**
     * Lazy, so the manager is built only after sPrefs has been injected; creating it earlier would
     * read an unset lateinit field.
     */
    private val tabManager by lazy { TabManager(this, sPrefs) }
    /**
     * Remembers the last selected bottom item so onBackPressed knows which tab's fragment to
     * inspect; it starts at home, matching the initial controller.
     */
    private var selectedMenu = R.id.navigation_home
    /**
     * These ids come from the launching intent, and an empty string means absent.
     */
    var productId = ""
    var categoryId = ""
    var promotionId = ""
    var allOrdersId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are already set when
        // fragments restored by super could reach the activity.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Every extras key is scanned, and a value of any type is turned into a string. For
        // example, productId=42 gives "42", and a null value gives the string "null". Unknown keys
        // are ignored.
        if (intent.extras!==null){
            for (key in intent.extras!!.keySet()) {
                val value = intent.extras?.get(key)
                key?.let {
                    when(it){
                        "productId" -> {
                            productId = value.toString()
                        }
                        "categoryId" -> {
                            categoryId = value.toString()
                        }
                        "promotionId" -> {
                            promotionId = value.toString()
                        }
                        "toAllOrders" -> {
                            allOrdersId = value.toString()
                        }
                    }
                }
            }
        }else{
            // This branch runs only when the intent has no extras, so each getStringExtra returns
            // null and all four ids become "".
            categoryId = intent.getStringExtra("categoryId")?:""
            promotionId = intent.getStringExtra("promotionId")?:""
            productId = intent.getStringExtra("productId")?:""
            allOrdersId = intent.getStringExtra("toAllOrders")?:""
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(this)
        // The home controller is active first, in line with selectedMenu's initial value.
        tabManager.currentController = tabManager.navHomeController

        // Notification channels exist only from API 26, so the low-importance channel is created
        // only there. Both branches subscribe to the same topic.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(
                        NotificationChannel(
                                channelId,
                                channelName,
                                NotificationManager.IMPORTANCE_LOW
                        )
                )
            }
            FirebaseMessaging.getInstance().subscribeToTopic("all3")
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("all3")
        }
        initFavorite()
    }

    fun initFavorite() {
        favorite.initFavoriteProductList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing the bundle after super removes everything super saved, including fragment
        // state, so a recreated activity starts without restored fragments.
        outState.clear()

    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Tab state is written only in this overload, after the platform's own state.
        tabManager?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // TabManager reads its tab state back from the same bundle.
        tabManager?.onRestoreInstanceState(savedInstanceState)
    }

    override fun supportNavigateUpTo(upIntent: Intent) {
        tabManager.supportNavigateUpTo(upIntent)
    }

    override fun onBackPressed() {
        // Each tab helper returns false when it used up the back press by closing an overlay; on
        // every other tab, back always goes to TabManager.
        val canBackNavigate = when (selectedMenu){
            R.id.navigation_home -> { navigationForHomeFragment() }
            R.id.navigation_favorite -> { navigationForFavoriteFragment() }
            else -> true
        }
        if (canBackNavigate) tabManager.onBackPressed()
    }

    private fun navigationForHomeFragment(): Boolean {
        // Drops back presses made within 200 ms of closing the home pager, so a quick double press
        // doesn't also pop the stack.
        if (isFromCloseViewPager) return false
        var canBack = true
        // The tab host's primary navigation child is the fragment on screen. If the host or that
        // child is null, the back press passes through.
        when (val fragment = supportFragmentManager.findFragmentById(R.id.homeTab)){
            null -> {}
            else -> {
                fragment.childFragmentManager.primaryNavigationFragment?.let { fr ->
                    when (fr){
                        is HomeFragment -> {
                            if (fr.isOpenViewPager){
                                fr.closeViewPager()
                                isFromCloseViewPager = true
                                // Resets the guard after 200 ms on the main thread; GlobalScope
                                // isn't tied to this activity's lifecycle.
                                GlobalScope.launch(Dispatchers.Main) {
                                    delay(200L)
                                    isFromCloseViewPager = false
                                }
                                canBack = false
                            }
                        }
                        is SearchFragment -> {
                            // Search and checkout close their overlay without the 200 ms guard.
                            if (fr.isOpenViewPager){
                                fr.closeViewPager()
                                canBack = false
                            }
                        }
                        is CheckoutFragment -> {
                            if (fr.isShowTimePicker){
                                fr.hideBottomDataPicker()
                                canBack = false
                            }
                        }
                    }
                }
            }
        }
        return canBack
    }

    private fun navigationForFavoriteFragment(): Boolean {
        var canBack = true
        when (val fragment = supportFragmentManager.findFragmentById(R.id.favoriteTab)){
            null -> { }
            else -> {
                fragment.childFragmentManager.primaryNavigationFragment?.let { fr ->
                    when (fr){
                        is FavoriteFragment -> {
                            if (fr.isOpenViewPager){
                                fr.closeViewPager()
                                canBack = false
                            }
                        }
                    }
                }
            }
        }
        return canBack
    }

    fun navigateToCategory(categoryId: String) {
        this.categoryId = categoryId
        // Selecting home calls onNavigationItemSelected at once, which may trigger
        // navigateFromPushAction because categoryId is now non-empty. After that, the home stack
        // is popped back to homeFragment, which stays on the stack because inclusive is false.
        bottomNavigationView.setSelectedItemId(R.id.navigation_home)

        val fragment = supportFragmentManager.findFragmentById(R.id.homeTab)
        if (fragment != null) {
            fragment.findNavController()?.popBackStack(
                    R.id.homeFragment,
                    false
            )
        }
    }

    fun showBottomNavigation() {
        // Cancels any running animation and resets the translation so the bar sits fully on
        // screen.
        bottomNavigationView.animate().cancel()
        bottomNavigationView.visibility = View.VISIBLE
        bottomNavigationView.translationY = 0F
    }

    fun hideBottomNavigation() {
        // GONE takes the bar out of layout; showBottomNavigation brings it back.
        bottomNavigationView.visibility = View.GONE
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // selectedMenu is updated right after the switch, because onBackPressed uses it to choose
        // which tab's fragment to check.
        tabManager.switchTab(menuItem.itemId)
        selectedMenu = menuItem.itemId

        // The favorites list is refreshed each time its tab is selected while FavoriteFragment is
        // the visible destination.
        val fragmentFavorite = supportFragmentManager.findFragmentById(R.id.favoriteTab)
        if (fragmentFavorite != null) {
            fragmentFavorite.childFragmentManager.primaryNavigationFragment?.let { fr ->
                if (menuItem.itemId == R.id.navigation_favorite){
                    if (fr is FavoriteFragment){
                        fr.refreshFavorite()
                    }
                }
            }
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.homeTab)
        if (fragment != null) {
            fragment.childFragmentManager.primaryNavigationFragment?.let { fr ->
                if (menuItem.itemId == R.id.navigation_home){
                    if (fr is HomeFragment){
                        // allOrdersId is not part of this check, so an intent carrying only
                        // toAllOrders does not trigger navigateFromPushAction here.
                        if (productId.isNotEmpty() || promotionId.isNotEmpty() || categoryId.isNotEmpty()) {
                            fr.navigateFromPushAction()
                        }
                    }
                }
            }
        }

        // Returning true marks the tapped item as selected.
        return true
    }

    companion object {
        /**
         * Returns the Intent without starting it. FLAG_ACTIVITY_CLEAR_TOP finishes any activities
         * above an existing MainActivity in the task.
         */
        fun startMainActivity(context: Context) = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
}
