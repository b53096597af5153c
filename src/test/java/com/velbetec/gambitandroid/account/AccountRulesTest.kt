package com.velbetec.gambitandroid.account

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.ui.adapters.AdapterDeliveryAddresses
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.presentation.ui.profile.new_address.NewAddressPresenter
import com.velbetec.gambitandroid.ui.basket.BasketFragment
import com.velbetec.gambitandroid.ui.checkout.CheckoutFragment
import com.velbetec.gambitandroid.ui.checkout.new_address.MyAddressActivity
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressFragment
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressView
import com.velbetec.gambitandroid.ui.profile.ProfileFragment
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressFragment
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrderActivity
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AccountRulesTest : AccountTest() {

    @Test
    fun thePhoneMaskFormatsWhatIsTypedAndAllowsTheCodeOnlyForAFullNumber() {
        val form = startApp().profileShows(ProfilePhoneFragment::class).requireView()
        val phone = form.findViewById<EditText>(R.id.editPhone)
        val askCode = form.findViewById<Button>(R.id.btnSaveNumber)
        fun typed(keys: String): String = phone.apply { type(keys) }.text.toString()

        assertEquals("+7 (", typed("8"))
        assertEquals("+7 (912) 34", typed("91234"))
        assertFalse(askCode.isEnabled)
        assertEquals("+7 (912) 345-67-89", typed("56789"))
        assertTrue(askCode.isEnabled)
        assertEquals("+7 (912) 345-67-89", typed("0"))
        phone.text.delete(phone.length() - 1, phone.length())
        assertFalse(askCode.isEnabled)
    }

    @Test
    fun aSessionTheServerNoLongerKnowsIsClearedByItsFirst401() {
        registered("9123450201")
        val main = startApp()
        main.profileShows(ProfileFragment::class)
        // Signed out on the server, as from another device: the app still holds the token.
        api.logOut("another-device").blockingAwait()
        assertNotEquals("", prefs.token)

        val orders = main.openFromProfile(R.id.btnShopping, MyOrderActivity::class)
        waitFor("the refused orders") { orders.findViewById<View>(R.id.noInternetContainer).isShown }
        assertEquals("", prefs.token)
    }

    /** An address saved as the new-address screen saves it: the id it then goes on to checkout with. */
    private fun newAddress(street: String, home: String): String {
        val screen = NewAddressFragment().also { App.appComponent.newAddressComponentBuilder().build().inject(it) }
        var id: String? = null
        val presenter = NewAddressPresenter(screen.api, screen.address, screen.sPref)
        presenter.attachView(object : NewAddressView {
            override fun showProgress() {}
            override fun hideProgress() {}
            override fun showNoInternet() {}
            override fun hideNoInternet() {}
            override fun goBack() {}
            override fun navigateToCheckout(addressId: String?) {
                id = addressId
            }
        })
        presenter.addNewAddress(null, "Махачкала", street, home, "42.9745,47.5035")
        waitFor("the saved address") { id != null }
        return id!!
    }

    /** The ids the saved-addresses screen lists, started as Android starts it. */
    private fun savedAddresses(): List<String?> {
        val activity = Robolectric.buildActivity(MyAddressActivity::class.java, MyAddressActivity.startAddressActivity(app)).setup().get()
        val list = activity.waitForScreen(R.id.navHostFragmentAddress, DeliveryAddressFragment::class)
            .requireView().findViewById<RecyclerView>(R.id.recyclerAddresses)
        waitFor("the list") { list.childCount > 0 }
        return (list.adapter as AdapterDeliveryAddresses).currentList.map { it.id }
    }

    @Test
    fun aGuestsAddressIdIsMadeOnTheDeviceAndASignedInUsersComesFromTheServer() {
        val since = server.requests().size
        val guest = newAddress("улица Ярагского", "71")
        assertTrue(guest, guest.matches(Regex("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}")))
        assertEquals(listOf(guest), savedAddresses())
        assertEquals(guest, prefs.addressSelectedId)
        assertFalse(requestsSince(since).any { "addresses" in it.path })

        signIn("9123450301")
        val mine = newAddress("улица Коркмасова", "15")
        assertEquals(listOf(mine), server.user("9123450301").addresses.map { it["id"] })
        assertEquals(listOf(mine), savedAddresses())
        assertEquals(mine, prefs.addressSelectedId)
    }

    @Test
    fun theChangeAmountPickedForCashStaysShownAndSentWhenTheCashRowIsTappedAgain() {
        val table = app.getSharedPreferences("table", Context.MODE_PRIVATE)
        table.edit().putString("PREF_PICKUP_MODEL", """{"id":1,"name":"Ресторан на Шамиля","address":"проспект Имама Шамиля, 10",
            "coordinates":[42.9831,47.472],"workTimeBegin":"10:00:00","workTimeEnd":"23:00:00"}""")
            .putString("basketProducts", """[{"id":101,"count":1}]""").commit()
        val main = startApp()
        waitFor("the basket bar") { main.findViewById<View>(R.id.contBasket)?.isShown == true }
        main.findViewById<View>(R.id.contBasket)!!.performClick()
        val basket = Robolectric.buildActivity(BasketActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val lines = basket.waitForScreen(R.id.navHostFragmentBasket, BasketFragment::class).requireView()
        waitFor("the priced lines") { lines.findViewById<TextView>(R.id.textAllGoodsCount).text.isNotEmpty() }
        lines.findViewById<View>(R.id.btnAddToBasket).performClick()
        val checkout = basket.waitForScreen(R.id.navHostFragmentBasket, CheckoutFragment::class).requireView()
        val payments = checkout.findViewById<RecyclerView>(R.id.recyclerPayment)
        waitFor("the payment types") { payments.childCount == 3 }
        checkout.findViewById<View>(R.id.btnPickup).performClick()
        checkout.findViewById<EditText>(R.id.editTextName).setText("Анна")
        checkout.findViewById<EditText>(R.id.editTextPhone).setText("9281234567")
        fun cash() = (0 until payments.childCount).map { payments.getChildAt(it) }.single { "Наличными" in visibleTexts(it) }

        cash().performClick()
        advance(1)
        cash().findViewById<View>(R.id.twoThousandRadioButton).performClick()
        cash().performClick()
        advance(1)
        assertEquals(R.id.twoThousandRadioButton, cash().findViewById<RadioGroup>(R.id.groupPaymentTypes).checkedRadioButtonId)
        val since = server.orders().size
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        waitFor("the order") { server.orders().size > since }
        assertEquals(2000, server.orders().last().changeSum)
    }
}
