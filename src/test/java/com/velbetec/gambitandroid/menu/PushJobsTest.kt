package com.velbetec.gambitandroid.menu

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.presentation.util.push_notification.MyFirebaseMessagingService
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerActivity
import com.velbetec.gambitandroid.ui.detail_good_activity.ActivityDetailProduct
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushJobsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun push(key: String, value: String) = Intent(app, MainActivity::class.java).putExtra(key, value)

    /** Opens MainActivity with the intent, as a tap on a push does, and returns the screen it then starts. */
    private fun openMain(intent: Intent): Intent {
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        var next: Intent? = null
        waitFor("a screen opened from ${intent.extras}") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun pushPostsANotificationThatOpensTheProduct() {
        startApp()
        val message = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", "Новинка")
            .putExtra("gcm.notification.body", "Попробуйте Пепперони").putExtra("productId", "102")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.channelId)
        assertEquals("Новинка" to "Попробуйте Пепперони",
            posted.extras.getString(Notification.EXTRA_TITLE) to posted.extras.getString(Notification.EXTRA_TEXT))
        val opened = openMain(shadowOf(posted.contentIntent).savedIntent)
        assertEquals(ActivityDetailProduct::class.java.name to "102", opened.screenWith(ActivityDetailProduct.ID_PRODUCT))
    }

    @Test
    fun pushExtrasRouteToPromotionCategoryAndAllOrders() {
        assertEquals(DetailBannerActivity::class.java.name to "2", openMain(push("promotionId", "2")).screenWith("promotions_id"))
        val main = Robolectric.buildActivity(MainActivity::class.java, push("categoryId", "2")).setup().get()
        waitFor("the home tab on category 2") { showsRolls(main) }
        // All orders: the main screen again for a guest, the orders screen once signed in.
        assertEquals(MainActivity::class.java.name, openMain(push("toAllOrders", "1")).component!!.className)
        signIn("9004445566")
        assertEquals(MyOrderActivity::class.java.name, openMain(push("toAllOrders", "1")).component!!.className)
    }
}
