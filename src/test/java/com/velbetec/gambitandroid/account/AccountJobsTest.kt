package com.velbetec.gambitandroid.account

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.ui.checkout.map.ChooseAddressFragment
import com.velbetec.gambitandroid.ui.checkout.new_address.MyAddressActivity
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressFragment
import com.velbetec.gambitandroid.ui.profile.ProfileFragment
import com.velbetec.gambitandroid.ui.profile.data.ProfileDataFragment
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressFragment
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneFragment
import com.velbetec.gambitandroid.ui.profile.pin.ProfilePinEnterFragment
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

class AccountJobsTest : AccountTest() {

    /** Step 1 of sign-in: the number typed into the masked field, the captcha, then the code screen. */
    private fun MainActivity.askCode(digits: String): View {
        val phone = profileShows(ProfilePhoneFragment::class).requireView()
        phone.findViewById<EditText>(R.id.editPhone).type(digits)
        phone.findViewById<Button>(R.id.btnSaveNumber).tap()
        return waitForScreen(R.id.profileTab, ProfilePinEnterFragment::class).requireView()
    }

    @Test
    fun signInStep1TheCaptchaPassesAndTheServerSendsACodeToTheNumber() {
        val main = startApp()
        val since = server.requests().size
        val codeScreen = main.askCode("9123450001")

        assertEquals("+7 (912) 345-00-01", codeScreen.findViewById<TextView>(R.id.numberText).text.toString())
        val (captcha, auth) = requestsSince(since).filter { it.path == "recaptcha/api/siteverify" || it.path == "auth" }
        assertTrue(captcha.query["response"]!!.startsWith("local-captcha-"))
        assertEquals(main.getString(R.string.captcha_secret_key), captcha.query["secret"])
        assertEquals(mapOf("phone" to "9123450001"), auth.query)
        assertEquals(main.getString(R.string.input_phone_number_secret_key), auth.headers["x-api-key"])
        assertTrue(server.lastCode("9123450001")!!.matches(Regex("\\d{4}")))
    }

    @Test
    fun signInStep2AWrongCodeIsRefusedAndTheRightOneOpensTheProfile() {
        registered("9123450002")
        prefs.token = ""
        val main = startApp()
        val codeScreen = main.askCode("9123450002")
        val pin = codeScreen.findViewById<EditText>(R.id.pinView)
        val countdown = codeScreen.findViewById<TextView>(R.id.textReRequest)
        fun secondsLeft() = Regex("\\d+").find(countdown.text)!!.value.toInt()

        val sent = server.lastCode("9123450002")!!
        pin.setText(if (sent == "0000") "1111" else "0000")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Произошла ошибка, попробуйте еще раз." }
        assertEquals("", prefs.token)
        val refusedAt = secondsLeft()
        advance(10)
        assertTrue(countdown.text.toString(), secondsLeft() < refusedAt)
        advance(60)
        val again = server.requests().size
        codeScreen.findViewById<Button>(R.id.btnReRequest).tap()
        waitFor("a new code") { requestsSince(again).any { it.path == "auth" && it.query == mapOf("phone" to "9123450002") } }
        assertTrue(countdown.isShown && secondsLeft() == 60)

        pin.setText(server.lastCode("9123450002"))
        val profile = main.waitForScreen(R.id.profileTab, ProfileFragment::class).requireView()
        waitFor("the name") { profile.findViewById<TextView>(R.id.textName).text == "Анна Иванова" }
        assertNotEquals("", prefs.token)
        assertEquals(listOf("Анна", "+7 (912) 345-00-02"), listOf(prefs.name, prefs.number))
        assertEquals(prefs.pushToken, server.user("9123450002").devices[deviceId])
        assertTrue(requestsSince(again).map { it.path }.containsAll(listOf("me", "v2/me/addresses", "token/send")))
    }

    @Test
    fun theProfileShowsNameAndPhotoAndLogsOutAfterTheDialog() {
        registered("9123450003", photo = server.baseUrl() + "img/p101.png")
        val main = startApp()
        val profile = main.profileShows(ProfileFragment::class).requireView()
        waitFor("name and photo") {
            profile.findViewById<TextView>(R.id.textName).text == "Анна Иванова" &&
                profile.findViewById<ImageView>(R.id.imgProfile).drawable is BitmapDrawable
        }
        assertTrue(server.requests().any { it.path == "img/p101.png" })

        profile.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.exitProfile, 0)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.clearBtnYesBtn).tap()
        main.waitForScreen(R.id.profileTab, ProfilePhoneFragment::class)
        assertEquals(listOf("", "", ""), listOf(prefs.token, prefs.name, prefs.number))
        assertEquals(deviceId, server.requests().last { it.path == "logout" }.fields["deviceId"])
        assertFalse(deviceId in server.devices())
    }

    @Test
    fun aNewUserFillsPersonalDataAndItIsSavedWithThePhoto() {
        signIn("9123450004")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = startApp()
        val data = main.profileShows(ProfileDataFragment::class)
        val form = data.requireView()
        waitFor("the loaded profile") { !form.findViewById<View>(R.id.contProgress).isShown }
        val name = form.findViewById<EditText>(R.id.editName)
        val save = form.findViewById<Button>(R.id.btnSaveData)
        name.setText("А")
        form.findViewById<EditText>(R.id.editLastName).setText("Иванова")
        assertTrue(form.findViewById<View>(R.id.fillHintName).isShown)
        assertFalse(save.isEnabled)
        name.setText("Анна")
        assertFalse(form.findViewById<View>(R.id.fillHintName).isShown)

        val birthday = form.findViewById<EditText>(R.id.editBirthday)
        birthday.tap()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = SimpleDateFormat("dd.MM.yyyy")
        assertEquals(day.format(Date()), day.format(Date(picker.datePicker.maxDate)))
        picker.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        advance(0) // the dialog answers its buttons through the main looper
        assertEquals("05.03.1990", birthday.text.toString())
        form.findViewById<RadioButton>(R.id.radioMale).tap()

        form.findViewById<View>(R.id.btnEditProfile).tap()
        waitFor("the photo sheet") { data.childFragmentManager.findFragmentByTag("getPhoto")?.view?.isShown == true }
        data.childFragmentManager.findFragmentByTag("getPhoto")!!.requireView().findViewById<View>(R.id.btnGetFromGallery).tap()
        main.pickFromGallery(Uri.parse("content://media/external/images/media/7"))
        waitFor("the picked photo") { form.findViewById<ImageView>(R.id.imgProfile).drawable is BitmapDrawable }

        save.tap()
        waitFor("the profile with the name") {
            main.screenIn(R.id.profileTab) is ProfileFragment &&
                main.screenIn(R.id.profileTab)!!.view?.findViewById<TextView>(R.id.textName)?.text == "Анна Иванова"
        }
        val user = server.user("9123450004")
        assertEquals(listOf("Анна", "Иванова", "1990-03-05", "M"), listOf(user.firstName, user.lastName, user.birthDate, user.gender))
        val saved = server.requests().last { it.method == "POST" && it.path == "me" }.files.single()
        assertEquals(listOf("photo", "image.jpg"), listOf(saved.name, saved.filename))
        assertTrue(saved.data.isNotEmpty() && user.photo.startsWith(server.baseUrl() + "files/"))
        assertEquals("Анна", prefs.name)
    }

    @Test
    fun savedAddressesAreListedSelectedEditedOnTheMapAndDeletedAfterASwipe() {
        registered("9123450005")
        api.addNewDeliveryAddress("Махачкала", "улица Ярагского", "71", "42.9745,47.5035", "1", "2", "3", "Работа").blockingGet()
        val home = api.addNewDeliveryAddress("Махачкала", "улица Коркмасова", "15", "42.9790,47.5102", "", "", "", "")
            .blockingGet().last().id!!
        val main = startApp()
        val addresses = main.openFromProfile(R.id.btnAddress, MyAddressActivity::class)
        fun list() = addresses.addressList()
        waitFor("both addresses") { list().childCount == 2 }
        assertEquals(listOf("Работа", "Махачкала, улица Ярагского, 71", "Махачкала, улица Коркмасова, 15"), visibleTexts(list()))

        val second = list().getChildAt(1)
        second.findViewById<View>(R.id.containerAddress).tap()
        assertEquals(home, prefs.addressSelectedId)
        assertTrue(second.findViewById<CheckBox>(R.id.checkBoxAddressText).isChecked)
        second.findViewById<View>(R.id.btnEditAddress).tap()
        val map = addresses.waitForScreen(R.id.navHostFragmentAddress, ChooseAddressFragment::class)
        assertEquals(home, map.requireArguments().getParcelable<AddressModel>("addressModel")!!.id)
        addresses.onBackPressed()

        waitFor("the list again") { list().childCount == 2 }
        list().getChildAt(0).askToDelete().getButton(DialogInterface.BUTTON_POSITIVE).tap()
        waitFor("one address left") { list().childCount == 1 }
        assertEquals(listOf("Махачкала, улица Коркмасова, 15"), visibleTexts(list()))
        assertEquals(listOf(home), server.user("9123450005").addresses.map { it["id"] })
    }

    @Test
    fun backOnTheGuestPhoneScreenShowsTheExitHintAndSignInStillWorks() {
        val main = startApp()
        main.profileShows(ProfilePhoneFragment::class)
        main.onBackPressed()
        waitFor("the exit hint") { ShadowToast.getTextOfLatestToast() == "Нажмите еще раз для выхода" }
        assertFalse(main.isFinishing)
        main.askCode("9123450006")
    }

    @Test
    fun aNewAddressSavedFromTheProfileReturnsToASingleAddressList() {
        registered("9123450007")
        val addresses = startApp().openFromProfile(R.id.btnAddress, MyAddressActivity::class)
        addresses.waitForScreen(R.id.navHostFragmentAddress, DeliveryAddressFragment::class).requireView().findViewById<View>(R.id.btnAddAddress).tap()
        val map = addresses.waitForScreen(R.id.navHostFragmentAddress, ChooseAddressFragment::class).requireView()
        map.findViewById<MapView>(R.id.mapView).map.move(CameraPosition(Point(42.9790, 47.5102), 17f, 0f, 0f), Animation(Animation.Type.SMOOTH, 1f), null)
        waitFor("the address under the marker") { "Махачкала, улица Коркмасова, 15" in visibleTexts(map) }
        map.findViewById<View>(R.id.continueButton).tap()
        addresses.waitForScreen(R.id.navHostFragmentAddress, NewAddressFragment::class).requireView().findViewById<View>(R.id.btnAddAddress).tap()
        val list = addresses.waitForScreen(R.id.navHostFragmentAddress, DeliveryAddressFragment::class).requireView()
        waitFor("the new address") { "Махачкала, улица Коркмасова, 15" in visibleTexts(list) }
        // under the list only the host's empty start screen, so back closes the addresses
        assertEquals(R.id.blankFragment, addresses.navController.previousBackStackEntry!!.destination.id)
    }

    @Test
    fun rowsBelowADeletedAddressSelectAndEditTheirOwn() {
        registered("9123450008")
        for (street in listOf("улица Ярагского", "улица Коркмасова")) {
            api.addNewDeliveryAddress("Махачкала", street, "1", "42.9745,47.5035", "", "", "", "").blockingGet()
        }
        val last = api.addNewDeliveryAddress("Махачкала", "улица Гамидова", "3", "42.9790,47.5102", "", "", "", "").blockingGet().last().id!!
        val addresses = startApp().openFromProfile(R.id.btnAddress, MyAddressActivity::class)
        val list = addresses.addressList()
        waitFor("three addresses") { list.childCount == 3 }
        list.getChildAt(0).askToDelete().getButton(DialogInterface.BUTTON_POSITIVE).tap()
        waitFor("two addresses left") { list.childCount == 2 }

        list.getChildAt(1).findViewById<View>(R.id.containerAddress).tap()
        assertEquals(last, prefs.addressSelectedId)
        list.getChildAt(1).findViewById<View>(R.id.btnEditAddress).tap()
        val map = addresses.waitForScreen(R.id.navHostFragmentAddress, ChooseAddressFragment::class)
        assertEquals(last, map.requireArguments().getParcelable<AddressModel>("addressModel")!!.id)
    }

    @Test
    fun theDeleteQuestionRestoredAfterTheProcessWasKilledClosesAndTheListStays() {
        registered("9123450009")
        api.addNewDeliveryAddress("Махачкала", "улица Ярагского", "1", "42.9745,47.5035", "", "", "", "").blockingGet()
        val addresses = startApp().openFromProfile(R.id.btnAddress, MyAddressActivity::class)
        val list = addresses.addressList()
        waitFor("the address") { list.childCount == 1 }
        list.getChildAt(0).askToDelete()
        // The system kills the process in the background and later restores the screen from its saved state.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(addresses, it) }
        val restored = Robolectric.buildActivity(MyAddressActivity::class.java, addresses.intent).setup(state).get()
        val restoredList = restored.addressList()
        waitFor("the address again") { restoredList.childCount == 1 }
        val screen = restored.screenIn(R.id.navHostFragmentAddress)!!
        assertEquals(listOf(screen), screen.parentFragmentManager.fragments)
    }

    /** The profile's address list, once its screen is shown. */
    private fun MyAddressActivity.addressList(): RecyclerView =
        waitForScreen(R.id.navHostFragmentAddress, DeliveryAddressFragment::class).requireView().findViewById(R.id.recyclerAddresses)

    /** Swipes the address row to its delete action; the question asked then. */
    private fun View.askToDelete(): AlertDialog {
        findViewById<View>(R.id.swipe).swipeLeft()
        waitFor("the question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** A finger dragged from the right edge of the row to its middle. */
    private fun View.swipeLeft() {
        val y = height / 2f
        fun touch(action: Int, x: Float) = MotionEvent.obtain(0, 0, action, x, y, 0).also { dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, width - 10f)
        for (x in listOf(width * 0.8f, width * 0.6f, width / 2f)) touch(MotionEvent.ACTION_MOVE, x)
        touch(MotionEvent.ACTION_UP, width / 2f)
    }
}
