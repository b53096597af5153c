package com.velbetec.gambitandroid.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.Request
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.prefs.PrefsHelper
import com.velbetec.gambitandroid.ui.profile.ProfileFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.time.Duration
import kotlin.reflect.KClass

/**
 * Steps the account tests share: the profile tab, a user the server knows, the activities the screens start.
 */
abstract class AccountTest : AppTest() {

    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val prefs get() = PrefsHelper(app)
    protected val deviceId = "a1b2c3d4e5f60718"

    /** A user who signed up earlier with a name, signed in on this device. */
    protected fun registered(phone: String, photo: String = ""): String = signIn(phone).also {
        server.user(phone).apply { firstName = "Анна"; lastName = "Иванова"; this.photo = photo }
    }

    /** Opens the profile tab and waits until it shows the screen. */
    protected fun <T : Fragment> MainActivity.profileShows(screen: KClass<T>): T {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_profile
        return waitForScreen(R.id.profileTab, screen)
    }

    protected fun <T : Fragment> FragmentActivity.waitForScreen(host: Int, screen: KClass<T>): T {
        waitFor(screen.simpleName!!) { screen.isInstance(screenIn(host)) && screenIn(host)!!.isResumed }
        @Suppress("UNCHECKED_CAST")
        return screenIn(host) as T
    }

    /** The activity the screen asked Android to start, started. */
    protected fun <T : Activity> Activity.opened(activity: KClass<T>): T {
        val intent = shadowOf(this).nextStartedActivity
        assertTrue("$intent", intent?.component?.className == activity.java.name)
        return Robolectric.buildActivity(activity.java, intent).setup().get()
    }

    /** The profile's button that opens one of its activities. */
    protected fun <T : Activity> MainActivity.openFromProfile(button: Int, activity: KClass<T>): T {
        profileShows(ProfileFragment::class).requireView().findViewById<Button>(button).tap()
        return opened(activity)
    }

    /** A tap as a person makes it: only on a shown, enabled view. */
    protected fun View.tap() {
        assertTrue("$this is not shown and enabled", isShown && isEnabled)
        performClick()
    }

    /** Keys pressed one after another, as on the keyboard. */
    protected fun EditText.type(keys: String) = keys.forEach { text.append(it) }

    protected fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    protected fun requestsSince(count: Int): List<Request> = server.requests().drop(count)

    /** Answers the picker the screen started as the gallery would: with a picture the device has. */
    protected fun Activity.pickFromGallery(uri: Uri) {
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(64)))
        val asked = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
