package com.velbetec.gambitandroid.menu

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.catalogue.child
import com.velbetec.gambitandroid.catalogue.homeWithProducts
import com.velbetec.gambitandroid.catalogue.row
import com.velbetec.gambitandroid.catalogue.tap
import com.velbetec.gambitandroid.model.Data
import com.velbetec.gambitandroid.model.NotificationModel
import com.velbetec.gambitandroid.ui.adapters.NotificationAdapter
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerActivity
import com.velbetec.gambitandroid.ui.detail_good_activity.ActivityDetailProduct
import com.velbetec.gambitandroid.ui.menu.aboutapp.ActivityAboutApp
import com.velbetec.gambitandroid.ui.menu.book_tabke.ActivityBookTable
import com.velbetec.gambitandroid.ui.menu.contacts.ActivityContacts
import com.velbetec.gambitandroid.ui.menu.feedback.ActivityFeedback
import com.yandex.metrica.YandexMetrica
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class MenuJobsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    private fun Intent.shows() = "$action $dataString"

    /** Taps a bottom-bar item and returns the screen its tab then shows. */
    private fun openTab(main: MainActivity, item: Int, host: Int): View {
        main.findViewById<View>(item).performClick()
        var shown: Fragment? = null
        waitFor("tab $item") {
            shown = main.screenIn(host)
            shown?.view?.isShown == true
        }
        return shown!!.requireView()
    }

    @Test
    fun notificationsOpenWhatTheyCarryAndPageOnScroll() {
        val main = startApp()
        val list = openTab(main, R.id.navigation_notifications, R.id.notificationsTab).findViewById<RecyclerView>(R.id.recNotification)
        waitFor("the notifications") { list.childCount > 2 }
        assertEquals(listOf("Новость №23", "Текст уведомления №23"), visibleTexts(list.getChildAt(0)).take(2))

        list.row("Новость №22").performClick()
        assertEquals(ActivityDetailProduct::class.java.name to "122", nextStarted().screenWith(ActivityDetailProduct.ID_PRODUCT))
        list.row("Акция №21").performClick()
        assertEquals(DetailBannerActivity::class.java.name to "2", nextStarted().screenWith("promotions_id"))

        list.smoothScrollToPosition(BackendServer.PAGE - 1)
        waitFor("the second page") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 23 }
        assertEquals("2", server.requests().last { it.path == "notifications" }.query["page"])
        list.scrollToPosition(22)
        waitFor("the last row") { "Новость №1" in visibleTexts(list) }

        list.scrollToPosition(0)
        waitFor("the top row") { "Новость №23" in visibleTexts(list) }
        list.row("Новость №23").performClick()
        waitFor("the home tab on category 2") { showsRolls(main) }
    }

    @Test
    fun notificationTimesReadRelativeToNowToday() {
        val zone = TimeZone.getDefault()
        // A zone where it is now about noon, so that every age below but the last falls on today.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        try {
            val adapter = NotificationAdapter()
            val list = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = adapter
            val now = System.currentTimeMillis()
            val times = listOf(2 * 3600 + 5 * 60, 25 * 60 + 10, 40, 3 * 86400).map { Date(now - it * 1000L) }
            adapter.submitList(times.mapIndexed { i, at ->
                NotificationModel(i, "", "", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at), "NEWS", Data(null, null, null))
            })
            list.measure(0, 0)
            list.layout(0, 0, 1000, 4000)
            val shown = { (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.textTime).text.toString() } }
            shadowOf(Looper.getMainLooper()).idle()
            val day = SimpleDateFormat("dd.MM.yyyy").format(times[3])
            // (a second may pass between making the dates and showing them)
            val seconds = shown()[2]
            assertEquals(listOf("2 час(ов) назад", "25 минут назад", day), shown() - seconds)
            assertTrue(seconds, seconds in listOf("40 секунд назад", "41 секунд назад"))
            // The seconds count on while the row is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val later = shown()[2]
            assertTrue(later, later.endsWith(" секунд назад") && later.substringBefore(' ').toInt() - seconds.substringBefore(' ').toInt() in 5..6)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun menuRowsOpenTheirScreensAndInviteCopiesTheLink() {
        val menu = openTab(startApp(), R.id.navigation_menu, R.id.menuTab)
        for ((rowId, screen) in listOf(R.id.bookTable to ActivityBookTable::class.java, R.id.feedback to ActivityFeedback::class.java,
                R.id.contacts to ActivityContacts::class.java, R.id.aboutApp to ActivityAboutApp::class.java)) {
            menu.findViewById<View>(rowId).performClick()
            assertEquals(screen.name, nextStarted().component?.className)
        }
        menu.findViewById<View>(R.id.inviteFriend).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val link = dialog.findViewById<TextView>(R.id.tvLinkForFriend).text.toString()
        dialog.findViewById<Button>(R.id.btnApply).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun bookTableListsRestaurantsDialsAndSearchesTheMap() {
        YandexMetrica.reportedEvents.clear()
        val screen = Robolectric.buildActivity(ActivityBookTable::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recBookTable)
        waitFor("the restaurants") { list.childCount == 2 }
        assertEquals(listOf("Ресторан на Шамиля", "10:00–23:00", "Ресторан на Ярагского", "09:00–22:00"),
            visibleTexts(list))
        list.getChildAt(1).performClick()
        assertEquals("android.intent.action.DIAL tel:+78722000002", nextStarted().shows())
        screen.findViewById<View>(R.id.btnMap).performClick()
        assertTrue(nextStarted().shows().startsWith("android.intent.action.VIEW https://www.google.com/maps/search/"))
        assertEquals(listOf("call_to_book_table", "click_find_us"), YandexMetrica.reportedEvents)
    }

    @Test
    fun contactsOpenPhoneMailInstagramAndMapAndReportTheTaps() {
        YandexMetrica.reportedEvents.clear()
        val screen = Robolectric.buildActivity(ActivityContacts::class.java).setup().get()
        waitFor("the contacts") { screen.findViewById<TextView>(R.id.textPhone).text.isNotEmpty() }
        assertTrue(visibleTexts(screen.window.decorView).containsAll(listOf("+78722000000", "info@restaurant.local", "@restaurant_local")))
        val opened = listOf(R.id.containerCall, R.id.containerMail, R.id.containerInst, R.id.btnMap).map {
            screen.findViewById<View>(it).performClick()
            nextStarted().let { i -> i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: i }
        }
        assertEquals(listOf("android.intent.action.DIAL tel:+78722000000", "android.intent.action.SENDTO mailto:info@restaurant.local",
            "android.intent.action.VIEW http://instagram.com/_u/restaurant_local"), opened.take(3).map { it.shows() })
        assertTrue(opened[3].shows().startsWith("android.intent.action.VIEW https://www.google.com/maps/search/"))
        assertEquals(listOf("call_contact", "click_insta", "click_find_us"), YandexMetrica.reportedEvents)
    }

    @Test
    fun aCategoryViewAndABasketAddReachFirebase() {
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        val home = startApp().homeWithProducts().requireView()
        home.findViewById<RecyclerView>(R.id.recyclerTabs).row("Роллы").child(R.id.tabButton).tap()
        home.findViewById<RecyclerView>(R.id.recProducts).row("Ролл Унаги").child(R.id.addBasket).tap()
        val logged = { ShadowLog.getLogsForTag("FA").map { it.msg.substringAfter("Logging event: origin=app,name=", "").substringBefore(',') } }
        waitFor("the events in Firebase") { logged().containsAll(listOf("view_item_list", "add_to_cart")) }
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=add_to_cart,") && it.msg.contains("item_name=Ролл Унаги") && it.msg.contains("item_category=Роллы") })
    }

    @Test
    fun aboutShowsTheVersion() {
        val screen = Robolectric.buildActivity(ActivityAboutApp::class.java).setup().get()
        assertEquals("Версия 3.5.5", screen.findViewById<TextView>(R.id.textVersionName).text.toString())
    }

    @Test
    fun guestFeedbackNeedsATypeAndATextAndReachesTheServer() {
        val sentBefore = server.feedbacks().size
        val screen = Robolectric.buildActivity(ActivityFeedback::class.java).setup().get()
        val types = screen.findViewById<Spinner>(R.id.spinnerUserLogin)
        val send = screen.findViewById<Button>(R.id.btnSendComment)
        val comment = screen.findViewById<EditText>(R.id.editTextComment)
        waitFor("the feedback types") { types.adapter?.count == 4 }
        val phone = screen.findViewById<EditText>(R.id.editTextNumber)
        phone.setText("9001234567")
        assertEquals("+7 900 123-45-67", phone.text.toString())
        comment.setText("Холодная пицца")
        assertFalse("sendable without a type", send.isEnabled)
        types.setSelection(1)
        screen.idle()
        assertTrue(send.isEnabled)
        comment.setText("")
        assertFalse("sendable without a text", send.isEnabled)

        comment.setText("Холодная пицца")
        send.performClick()
        waitFor("the feedback sent and the screen closing") { server.feedbacks().size > sentBefore && screen.isFinishing }
        assertEquals(mapOf("phone" to "+7 900 123-45-67", "text" to "Холодная пицца", "feedbackTypeId" to "3"),
            server.feedbacks().last().fields)
        assertEquals("Работа приложения", types.selectedItem)
        assertEquals("Отзыв отправлен", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signedInFeedbackSendsTheStoredNumberAndAPhoto() {
        val sentBefore = server.feedbacks().size
        val screen = signedInFeedback("9001112233", "Спасибо за доставку")
        assertFalse(screen.findViewById<View>(R.id.containerData).isShown)
        screen.takePhoto(8)

        screen.findViewById<View>(R.id.btnSendComment).performClick()
        waitFor("the feedback on the server") { server.feedbacks().size > sentBefore }
        val sent = server.feedbacks().last()
        assertEquals(mapOf("phone" to "+7 (900) 111-22-33", "text" to "Спасибо за доставку", "feedbackTypeId" to "1"),
            sent.fields)
        assertEquals(listOf("files[] Снимок.jpg image/*"), sent.files.map { "${it.name} ${it.filename} ${it.contentType}" })
        assertTrue(sent.files[0].data.isNotEmpty())
    }

    @Test
    fun cameraPhotosInTheFeedbackAreSentApartAndARemovedOneIsNot() {
        val sentBefore = server.feedbacks().size
        val screen = signedInFeedback("9001112244", "Три фотографии")
        for (size in listOf(8, 16, 24)) screen.takePhoto(size)
        assertEquals(listOf("Снимок", "Снимок", "Снимок"), screen.arrayFiles.map { it.name })
        val files = screen.findViewById<RecyclerView>(R.id.recyclerFiles)
        waitFor("the first photo listed") { files.childCount > 0 }
        files.getChildAt(0).findViewById<View>(R.id.imgClearImage).performClick()
        assertEquals(2, screen.arrayFiles.size)

        screen.findViewById<View>(R.id.btnSendComment).performClick()
        waitFor("the feedback on the server") { server.feedbacks().size > sentBefore }
        val sent = server.feedbacks().last()
        assertEquals(listOf("Снимок 2.jpg", "Снимок 3.jpg"), sent.files.map { it.filename })
        assertFalse("the second photo was overwritten", sent.files[0].data.contentEquals(sent.files[1].data))
    }

    /** A signed-in user's feedback screen with the last feedback type chosen, the comment typed and the camera allowed. */
    private fun signedInFeedback(phone: String, comment: String): ActivityFeedback {
        signIn(phone)
        val screen = Robolectric.buildActivity(ActivityFeedback::class.java).setup().get()
        val types = screen.findViewById<Spinner>(R.id.spinnerUserLogin)
        waitFor("the feedback types") { types.adapter?.count == 4 }
        types.setSelection(3)
        screen.findViewById<EditText>(R.id.editTextComment).setText(comment)
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        return screen
    }

    /** Attaches a camera photo of the size through the attachment sheet. */
    private fun ActivityFeedback.takePhoto(size: Int) {
        findViewById<View>(R.id.containerAttach).performClick()
        idle()
        (supportFragmentManager.findFragmentByTag("getPhotoAndVideo") as DialogFragment).requireView()
            .findViewById<View>(R.id.btnGetImageFromCamera).performClick()
        idle()
        val camera = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        shadowOf(this).receiveResult(camera, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)))
    }
}

/** The screen an intent opens, with one of its extras. */
internal fun Intent.screenWith(extra: String) = component!!.className to getStringExtra(extra)

/** Whether the home tab shows category 2 (rolls) rather than the first one (pizza). */
internal fun showsRolls(main: MainActivity) = AppTest.visibleTexts(main.findViewById(R.id.homeTabContainer))
    .let { "Ролл Филадельфия" in it && "Пицца Маргарита" !in it }
