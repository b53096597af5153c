/*
 * Runs the bottom-navigation tabs as five separate navigation hosts inside one activity. Each tab
 * gets its own NavController, built lazily from the same graph with its own start destination.
 * Switching tabs only changes which container is visible, so each tab keeps its own back stack.
 * switchTab sets currentController, which onBackPressed and supportNavigateUpTo then act on, and
 * it records the tab in a TabHistory. That history is saved to and read back from the state
 * Bundle. Back on a tab's root screen needs two presses within one second to finish the activity.
 */
package com.velbetec.gambitandroid.presentation.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TabManager(
    private val mainActivity: MainActivity,
    private val sPref: PreferenceStorage
) {
    /**
     * Maps each menu item id to its tab's start destination. The profile entry is chosen once,
     * when the manager is built: an empty token gives profilePhoneFragment, otherwise
     * profileFragment. A later token change does not alter it for this instance.
     */
    private val startDestinations = mapOf(
        R.id.navigation_home to R.id.homeFragment,
        R.id.navigation_favorite to R.id.favoriteFragment,
        R.id.navigation_notifications to R.id.notificationsFragment,
        R.id.navigation_profile to if (sPref.token.isEmpty()) R.id.profilePhoneFragment else R.id.profileFragment,
        R.id.navigation_menu to R.id.menuFragment
    )
    /**
     * Built on first access, and the graph's start destination is set before the graph is
     * assigned. The other four controllers follow the same pattern with their own host and start
     * destination.
     */
    val navHomeController by lazy {
        mainActivity.findNavController(R.id.homeTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main)
            graph.startDestination = startDestinations.getValue(R.id.navigation_home)
            this.graph = graph
        }
    }

    private val navFavoriteController by lazy {
        mainActivity.findNavController(R.id.favoriteTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main)
            graph.startDestination = startDestinations.getValue(R.id.navigation_favorite)
            this.graph = graph
        }
    }

    private val navNotificationsController by lazy {
        mainActivity.findNavController(R.id.notificationsTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main)
            graph.startDestination = startDestinations.getValue(R.id.navigation_notifications)
            this.graph = graph
        }
    }

    private val navProfileController by lazy {
        mainActivity.findNavController(R.id.profileTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main)
            graph.startDestination = startDestinations.getValue(R.id.navigation_profile)
            this.graph = graph
        }
    }

    private val navMenuController by lazy {
        mainActivity.findNavController(R.id.menuTab).apply {
            val graph = navInflater.inflate(R.navigation.navigation_graph_main)
            graph.startDestination = startDestinations.getValue(R.id.navigation_menu)
            this.graph = graph
        }
    }


    /**
     * Null until switchTab is first called with one of the five tab ids; while it is null,
     * onBackPressed finishes the activity.
     */
    var currentController: NavController? = null
    private var currentTabId: Int = R.id.navigation_home

    /**
     * Starts with the home tab, matching currentTabId's initial value, and is replaced as a whole
     * on restore.
     */
    private var tabHistory = TabHistory().apply { push(R.id.navigation_home) }
    private val homeTabContainer: View by lazy { mainActivity.findViewById<FrameLayout>(R.id.homeTabContainer) }
    private val favoriteTabContainer: View by lazy { mainActivity.findViewById<FrameLayout>(R.id.favoriteTabContainer) }
    private val notificationsTabContainer: View by lazy { mainActivity.findViewById<FrameLayout>(R.id.notificationsTabContainer) }
    private val profileTabContainer: View by lazy { mainActivity.findViewById<FrameLayout>(R.id.profileTabContainer) }
    private val menuTabContainer: View by lazy { mainActivity.findViewById<FrameLayout>(R.id.menuTabContainer) }
    /**
     * True for about one second after the first back press on a tab root; a second press in that
     * window finishes the activity.
     */
    var isClose = false

    fun onSaveInstanceState(outState: Bundle?) {
        outState?.putSerializable(
            KEY_TAB_HISTORY,
            tabHistory
        )
    }

    /**
     * A failure at any step is caught and ignored, so the steps after it are skipped. That covers
     * a missing entry, which fails the non-null cast.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            try {
                tabHistory = getSerializable(KEY_TAB_HISTORY) as TabHistory
                val selectedItemId =
                    mainActivity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId
                // addToHistory is false so that re-selecting the bottom navigation's current item
                // does not extend the restored history.
                switchTab(selectedItemId, addToHistory = false)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * The intent is not read. Navigation goes up within the current tab's controller, and nothing
     * happens while no controller is set.
     */
    fun supportNavigateUpTo(upIntent: Intent) {
        currentController?.navigateUp()
    }

    fun onBackPressed() {
        (currentController?.let {
            // Tab root destinations, including both possible profile roots, use the double-press
            // exit; any deeper destination pops the current tab's back stack instead.
            when (it.currentDestination?.id) {
                R.id.homeFragment, R.id.favoriteFragment,
                R.id.notificationsFragment, R.id.profileFragment,
                R.id.profilePhoneFragment, R.id.menuFragment -> {
                    if (!isClose) {
                        // Runs on the main thread, so isClose is only changed there. The delay
                        // suspends without blocking and then restores the single-press state.
                        GlobalScope.launch(Dispatchers.Main) {
                            isClose = true
                            Toast.makeText(mainActivity.applicationContext, "Нажмите еще раз для выхода", Toast.LENGTH_SHORT).show()
                            delay(1000)
                            isClose = false
                        }
                    } else {
                        mainActivity.finish()
                    }
                }
                else -> it.popBackStack()
            }
        } ?: run { mainActivity.finish() })
    }

    /**
     * An id outside the five tabs leaves currentController and visibility unchanged, but it is
     * still stored in currentTabId and, by default, pushed to the history. Reading a controller
     * here triggers its lazy creation on the tab's first visit.
     */
    fun switchTab(tabId: Int, addToHistory: Boolean = true) {
        currentTabId = tabId
        when (tabId) {
            R.id.navigation_home -> {
                currentController = navHomeController
                invisibleTabContainerExcept(homeTabContainer)
            }
            R.id.navigation_favorite -> {
                currentController = navFavoriteController
                invisibleTabContainerExcept(favoriteTabContainer)
            }
            R.id.navigation_notifications -> {
                currentController = navNotificationsController
                invisibleTabContainerExcept(notificationsTabContainer)
            }
            R.id.navigation_profile -> {
                currentController = navProfileController
                invisibleTabContainerExcept(profileTabContainer)
            }
            R.id.navigation_menu -> {
                currentController = navMenuController
                invisibleTabContainerExcept(menuTabContainer)
            }
        }
        if (addToHistory) {
            tabHistory.push(tabId)
        }
    }

    /**
     * Hides every container and then shows the given one. isInvisible keeps hidden tabs attached
     * and keeps their layout space, instead of removing them.
     */
    private fun invisibleTabContainerExcept(container: View) {
        homeTabContainer.isInvisible = true
        favoriteTabContainer.isInvisible = true
        notificationsTabContainer.isInvisible = true
        profileTabContainer.isInvisible = true
        menuTabContainer.isInvisible = true
        container.isInvisible = false
    }

    companion object {
        /**
         * Bundle key under which the tab history is saved and restored.
         */
        private const val KEY_TAB_HISTORY = "key_tab_history"
    }
}
