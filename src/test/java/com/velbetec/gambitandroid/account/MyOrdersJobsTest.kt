package com.velbetec.gambitandroid.account

import android.Manifest
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrderActivity
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrdersFragment
import com.velbetec.gambitandroid.ui.profile.my_orders.comment.CommentFragment
import com.velbetec.gambitandroid.ui.profile.my_orders.detail_order.DetailOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

class MyOrdersJobsTest : AccountTest() {

    private fun MainActivity.openOrders(): MyOrderActivity = openFromProfile(R.id.btnShopping, MyOrderActivity::class)

    private fun MyOrderActivity.history(): RecyclerView =
        waitForScreen(R.id.navHostFragmentOrder, MyOrdersFragment::class).requireView().findViewById(R.id.recyclerOrderHistory)

    /** The order's screen, opened from its row in the history. */
    private fun MyOrderActivity.openOrder(row: Int): View {
        val history = history()
        waitFor("the orders") { history.childCount > row }
        history.getChildAt(row).tap()
        return waitForScreen(R.id.navHostFragmentOrder, DetailOrderFragment::class).requireView()
    }

    private fun money(sum: Int) = NumberFormat.getCurrencyInstance().apply { maximumFractionDigits = 0 }.format(sum)

    @Test
    fun theHistoryListsTheServersOrdersOrShowsTheEmptyState() {
        registered("9123450101")
        val main = startApp()
        val empty = main.openOrders()
        empty.history()
        waitFor("the empty state") { empty.findViewById<View>(R.id.nothingToShow).isShown }
        empty.findViewById<Button>(R.id.btnGoToMenu).tap()
        assertEquals(MainActivity::class.java.name, shadowOf(empty).nextStartedActivity.component!!.className)

        val first = server.order(placeOrder("9123450101"))
        val last = server.order(placeOrder("9123450101"))
        val history = main.openOrders().history()
        waitFor("two orders") { history.childCount == 2 }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date(last.created))
        assertEquals(listOf("Заказ № ${last.number}", today, money(1020), "Заказ № ${first.number}", today, money(1020)), visibleTexts(history))
    }

    @Test
    fun anOrderShowsItsLinesAndRepeatingItFillsTheBasketAfterTheDialog() {
        registered("9123450102")
        val number = server.order(placeOrder("9123450102")).number
        val main = startApp()
        val orders = main.openOrders()
        val detail = orders.openOrder(0)
        waitFor("the lines") { detail.findViewById<RecyclerView>(R.id.recProducts).childCount == 2 }
        assertEquals(
            listOf("Ролл Филадельфия", "x2", "900 ₽", "Морс клюквенный", "x1", "120 ₽"),
            visibleTexts(detail.findViewById(R.id.recProducts))
        )
        assertEquals("Заказ № $number", detail.findViewById<TextView>(R.id.textTitleFavorite).text.toString())
        assertEquals(money(1020), detail.findViewById<TextView>(R.id.textAllGoodsPrice).text.toString())

        detail.findViewById<Button>(R.id.btnAddToBasket).tap()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.clearBtnYesBtn).tap()
        val basket = (orders.screenIn(R.id.navHostFragmentOrder) as DetailOrderFragment).basket
        assertEquals(listOf(201 to 2, 301 to 1), basket.basketGoods.map { it.id to it.count })
        val basketScreen = orders.opened(BasketActivity::class)
        waitFor("the repeated basket") { basketScreen.findViewById<TextView>(R.id.textAllGoodsPrice)?.text == money(1020) }
    }

    @Test
    fun aLowRatingNeedsAComplaintAndTheRatingVoicePhotoAndVideoReachTheServer() {
        val (guid, orders, form) = commentForm("9123450103",
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val send = form.findViewById<Button>(R.id.btnSendComment)
        val text = form.findViewById<EditText>(R.id.editTextComment)

        form.findViewById<View>(R.id.container2).tap()
        assertFalse(send.isEnabled)
        text.setText("ок")
        assertFalse(send.isEnabled)
        text.setText("Пицца пришла холодной")
        assertTrue(send.isEnabled)
        text.setText("")
        assertFalse(send.isEnabled)

        recordVoice(form, seconds = 3)
        assertTrue(form.findViewById<View>(R.id.containerPlay).isShown)
        assertEquals("00:03", form.findViewById<TextView>(R.id.textTime).text.toString())
        assertTrue(send.isEnabled)

        attach(form, orders, R.id.btnGetImageFromGallery, Uri.parse("content://media/external/images/media/12"))
        attach(form, orders, R.id.btnGetVideoFromGallery, Uri.fromFile(videoOnTheDevice("dinner.mp4")))
        val files = form.findViewById<RecyclerView>(R.id.recyclerFiles)
        waitFor("both attachments") { files.childCount == 2 }
        assertEquals(listOf("12", "dinner.mp4"), visibleTexts(files))

        send.tap()
        waitFor("the thanks") { ShadowToast.getTextOfLatestToast() == "Отзыв успешно отправлен" }
        val feedback = server.order(guid).feedback
        assertEquals(mapOf("rating" to "2", "comment" to ""), feedback.fields)
        assertEquals(
            listOf("dinner.mp4" to "video/*", "recording.3gp" to "audio/*", "12.jpg" to "image/*"),
            feedback.files.map { it.filename to it.contentType }
        )
        assertTrue(feedback.files.all { it.name == "files[]" && it.data.isNotEmpty() })
    }

    @Test
    fun aVoiceCommentSentWhilePlayingReturnsToTheOrder() {
        val (guid, orders, form) = commentForm("9123450104", Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        form.findViewById<View>(R.id.container5).tap()
        recordVoice(form, seconds = 3)
        form.findViewById<View>(R.id.playOrPauseBtn).tap()
        form.findViewById<Button>(R.id.btnSendComment).tap()
        orders.waitForScreen(R.id.navHostFragmentOrder, DetailOrderFragment::class)
        advance(1) // the playing voice's progress bar was due to update 10 ms on
        assertEquals("5", server.order(guid).feedback.fields["rating"])
    }

    @Test
    fun aRemovedPhotoAndADiscardedVoiceAreNotSentWithTheComment() {
        val (guid, orders, form) = commentForm("9123450105",
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        form.findViewById<View>(R.id.container2).tap()

        recordVoice(form, seconds = 3)
        form.findViewById<View>(R.id.btnRemoveAudio).tap()
        attach(form, orders, R.id.btnGetImageFromGallery, Uri.parse("content://media/external/images/media/12"))
        val files = form.findViewById<RecyclerView>(R.id.recyclerFiles)
        waitFor("the photo") { files.childCount == 1 }
        files.getChildAt(0).findViewById<View>(R.id.imgClearImage).tap()
        waitFor("the photo removed") { files.childCount == 0 }
        form.findViewById<EditText>(R.id.editTextComment).setText("Пицца пришла холодной")

        form.findViewById<Button>(R.id.btnSendComment).tap()
        waitFor("the thanks") { ShadowToast.getTextOfLatestToast() == "Отзыв успешно отправлен" }
        val feedback = server.order(guid).feedback
        assertEquals(mapOf("rating" to "2", "comment" to "Пицца пришла холодной"), feedback.fields)
        assertEquals(emptyList<String>(), feedback.files.map { it.filename })
    }

    /** A new order's comment form, opened from My orders with the permissions granted: the order's guid, the screen and the form. */
    private fun commentForm(phone: String, vararg permissions: String): Triple<String, MyOrderActivity, View> {
        registered(phone)
        val guid = placeOrder(phone)
        shadowOf(app).grantPermissions(*permissions)
        val orders = startApp().openOrders()
        orders.openOrder(0).findViewById<View>(R.id.textComment).tap()
        return Triple(guid, orders, orders.waitForScreen(R.id.navHostFragmentOrder, CommentFragment::class).requireView())
    }

    /** Holds the microphone button, as long as the seconds, and lets go. */
    private fun recordVoice(form: View, seconds: Long) {
        val recording = File(Environment.getExternalStorageDirectory(), "recording.3gp").apply { parentFile!!.mkdirs() }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.path), ShadowMediaPlayer.MediaInfo((seconds * 1000).toInt(), 0))
        val button = form.findViewById<View>(R.id.record_button)
        fun touch(action: Int) = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, 5f, 0)
            .also { button.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN)
        advance(seconds)
        // Robolectric's MediaRecorder writes nothing: the voice the microphone would have recorded.
        recording.writeBytes("#!AMR\n".toByteArray() + ByteArray(320))
        touch(MotionEvent.ACTION_UP)
    }

    /** A 4-second video the gallery holds: its file, and what the media framework reads from it. */
    private fun videoOnTheDevice(name: String): File = File(app.cacheDir, name).apply {
        writeBytes(ByteArray(256))
        mapOf(METADATA_KEY_VIDEO_WIDTH to "320", METADATA_KEY_VIDEO_HEIGHT to "240", METADATA_KEY_DURATION to "4000")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(path, key, value) }
        ShadowMediaMetadataRetriever.addFrame(path, 2_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
    }

    /** Opens the attachment sheet, taps its button and answers the gallery with the file. */
    private fun attach(form: View, orders: MyOrderActivity, button: Int, uri: Uri) {
        form.findViewById<View>(R.id.containerAttach).tap()
        val sheet = (orders.screenIn(R.id.navHostFragmentOrder) as CommentFragment).bottomSheet
        waitFor("the attachment sheet") { sheet.view?.isShown == true }
        sheet.requireView().findViewById<View>(button).tap()
        orders.pickFromGallery(uri)
    }
}
