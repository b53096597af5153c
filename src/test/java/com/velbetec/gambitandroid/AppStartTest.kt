package com.velbetec.gambitandroid

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velbetec.gambitandroid.data.prefs.PrefsHelper
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment
import com.velbetec.gambitandroid.ui.home.HomeFragment
import com.velbetec.gambitandroid.ui.menu.MenuFragment
import com.velbetec.gambitandroid.ui.notification.NotificationsFragment
import com.velbetec.gambitandroid.ui.profile.ProfileFragment
import com.velbetec.gambitandroid.ui.profile.data.ProfileDataFragment
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import kotlin.reflect.KClass

class AppStartTest : AppTest() {

    private fun MainActivity.open(item: Int, tab: Int, screen: KClass<out Fragment>) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
        waitFor("${screen.simpleName} in its tab") { screen.isInstance(screenIn(tab)) && screenIn(tab)!!.isResumed }
    }

    @Test
    fun splashRegistersTheDeviceAndOpensTheHomeTab() {
        val main = startApp()
        val paths = server.requests().map { it.path }
        assertTrue(paths.toString(), "token/send" in paths && "me" in paths)
        val registration = server.requests().first { it.path == "token/send" }.fields
        assertEquals(mapOf("deviceId" to "a1b2c3d4e5f60718", "pushToken" to PrefsHelper(main).pushToken), registration)

        waitFor("the home catalogue") { visibleTexts(main.findViewById(R.id.homeTabContainer)).size > 3 }
        val texts = visibleTexts(main.findViewById<View>(R.id.homeTabContainer))
        println("Home tab shows: " + texts.joinToString(" | "))
        assertTrue(texts.toString(), texts.containsAll(server.catalog.categories.values))
    }

    @Test
    fun aTokenTheServerRejectsIsClearedAndTheMainScreenStillOpens() {
        PrefsHelper(RuntimeEnvironment.getApplication()).apply {
            token = "stale"
            name = "Анна"
            number = "9123456789"
        }
        val main = startApp()
        val prefs = PrefsHelper(main)
        assertEquals(listOf("", "", ""), listOf(prefs.token, prefs.name, prefs.number))
        waitFor("logout") { server.requests().any { it.path == "logout" } }
    }

    @Test
    fun eachTabShowsItsFirstScreenAndBackWorksPerTab() {
        val main = startApp()
        main.open(R.id.navigation_favorite, R.id.favoriteTab, FavoriteFragment::class)
        main.open(R.id.navigation_notifications, R.id.notificationsTab, NotificationsFragment::class)
        main.open(R.id.navigation_menu, R.id.menuTab, MenuFragment::class)
        main.open(R.id.navigation_profile, R.id.profileTab, ProfilePhoneFragment::class)
        main.open(R.id.navigation_home, R.id.homeTab, HomeFragment::class)

        main.onBackPressed()
        waitFor("the exit hint") { ShadowToast.getTextOfLatestToast() == "Нажмите еще раз для выхода" }
        assertFalse(main.isFinishing)
        main.onBackPressed()
        waitFor("the second back to close") { main.isFinishing }

        signIn("9000000077")
        server.user("9000000077").firstName = "Анна"
        val signedIn = startApp()
        signedIn.open(R.id.navigation_profile, R.id.profileTab, ProfileFragment::class)
        signedIn.screenIn(R.id.profileTab)!!.requireView().findViewById<Button>(R.id.btnUser).performClick()
        waitFor("personal data") { signedIn.screenIn(R.id.profileTab) is ProfileDataFragment }
        signedIn.onBackPressed()
        waitFor("back in the profile tab") { signedIn.screenIn(R.id.profileTab) is ProfileFragment }
        assertFalse(signedIn.isFinishing)
    }
}
