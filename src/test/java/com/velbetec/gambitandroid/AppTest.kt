package com.velbetec.gambitandroid

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PrefsHelper
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrdersFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

/**
 * The app as Android starts it (App and its Dagger graph), pointed at the replacement server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Android creates the manifest's content providers (Firebase's and Facebook's init providers) as the
     * process starts; Robolectric creates them only on first use, so the host does it here.
     */
    @Before
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        // A device always has an id; Robolectric's has none until it is set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // An install grants the manifest's normal permissions; Robolectric does not unless told.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    private var seenRequests = 0

    /** The server lives for the whole class: what it received counts from this test's start. */
    @Before
    fun markRequests() {
        seenRequests = server.requests().size
    }

    /** What the server received during this test. */
    protected fun requests() = server.requests().drop(seenRequests)

    /**
     * Screens of a finished test may still have answers on their way from the server; they are let land on
     * the main looper here rather than in the next test.
     */
    @After
    fun settle() = letAnswersLand()

    companion object {
        lateinit var server: BackendServer

        /** Lets the server's answers on their way land on the main looper, until no request comes for 300 ms. */
        fun letAnswersLand() {
            var seen = -1
            val end = System.currentTimeMillis() + 5_000
            while (server.requests().size != seen && System.currentTimeMillis() < end) {
                seen = server.requests().size
                Thread.sleep(300)
                runCatching { shadowOf(Looper.getMainLooper()).idle() }
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BackendServer.start(0)
            System.setProperty("api.base.url", server.baseUrl())
            System.setProperty("truetime.host", "127.0.0.1:" + URI(server.baseUrl()).port)
            // Android binds the app's own services (App Measurement's); Robolectric does so only when told.
            System.setProperty("robolectric.bindRealServices", "true")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }

        /** Runs the main looper until the condition holds; background (Rx io) work posts back to it. */
        fun waitFor(what: String = "condition", timeoutMs: Long = 30_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
                Thread.sleep(20)
            }
        }

        /** The texts a person sees under the view, in layout order. */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The launcher activity, let run until it opens the main screen. */
        fun startApp(): MainActivity {
            val splash = Robolectric.buildActivity(SplashLoadActivity::class.java).setup().get()
            var next: Intent? = null
            waitFor("the splash to open the main screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        }

        /** Signs the phone in on the server as the code screen would, and stores the token as the app does. */
        fun signIn(phone: String): String {
            val client = OkHttpClient()
            fun auth(query: String) = client.newCall(
                Request.Builder().url(server.baseUrl() + "auth?" + query).header("x-api-key", "local-dev-key")
                    .post(ByteArray(0).toRequestBody()).build()
            ).execute().use { it.body!!.string() }
            auth("phone=$phone")
            val token = JSONObject(auth("phone=$phone&code=" + server.lastCode(phone))).getString("token")
            PrefsHelper(RuntimeEnvironment.getApplication()).also {
                it.token = token
                // kept as the masked field shows it, like the code screen does
                it.number = "+7 (${phone.substring(0, 3)}) ${phone.substring(3, 6)}-${phone.substring(6, 8)}-${phone.substring(8)}"
            }
            return token
        }

        /** The app's DataManager, from its Dagger graph. */
        val api: DataManager
            get() = MyOrdersFragment().also { App.appComponent.profileComponentBuilder().build().inject(it) }.api

        /** A cash order for pickup placed by the signed-in phone through the app's DataManager; its guid. */
        fun placeOrder(phone: String): String = api.checkout(
            hashMapOf(
                "items" to listOf(mapOf("id" to 201, "count" to 2), mapOf("id" to 301, "count" to 1)),
                "deliveryType" to "PICKUP", "restaurantId" to 1, "paymentType" to "CASH", "clientPhone" to "+7$phone"
            )
        ).blockingGet().orderGuid

        /** The screen a nav host of the activity shows now. */
        fun FragmentActivity.screenIn(host: Int): Fragment? =
            supportFragmentManager.findFragmentById(host)?.childFragmentManager?.primaryNavigationFragment

        fun <T : Activity> T.idle(): T = also { shadowOf(Looper.getMainLooper()).idle() }
    }
}
