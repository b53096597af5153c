package com.velbetec.gambitandroid.order

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.ui.adapters.AdapterTime
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.ui.basket.BasketFragment
import com.velbetec.gambitandroid.ui.basket.BasketView
import com.yandex.mapkit.Animation
import com.yandex.mapkit.SpannableString
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.search.SuggestItem
import com.yandex.mapkit.search.SuggestSession
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Calendar
import java.util.function.Function
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/** Basket, checkout, address on the map, online payment, order completion and success, as a user runs them. */
@Config(qualifiers = "ru-rRU")
class OrderJobsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val table get() = app.getSharedPreferences("table", Context.MODE_PRIVATE)
    private val profile get() = app.getSharedPreferences("PROFILE_STORE", Context.MODE_PRIVATE)

    /** The server lives for the whole class: its orders count from this test's start. */
    private var seenOrders = 0

    @Before
    fun markOrders() {
        seenOrders = server.orders().size
    }

    private fun orders() = server.orders().drop(seenOrders)

    @After
    fun noSuggestions() {
        SuggestSession.provider = null
    }

    @Test
    fun theBasketMergeKeepsEachStoredSizeOfAProduct() {
        val fragment = openBasket("""[{"id":102,"count":2,"modificationId":"102-40"},{"id":102,"count":1,"modificationId":"102-30"},{"id":201,"count":1}]""")
            .screen() as BasketFragment
        // The basket's own presenter, as the screen provides it, merging the stored lines with the server's products.
        var merged: List<Products>? = null
        fragment.providePresenter().attachView(Proxy.newProxyInstance(BasketView::class.java.classLoader, arrayOf(BasketView::class.java)) { view, method, args ->
            @Suppress("UNCHECKED_CAST")
            when (method.name) {
                "hashCode" -> System.identityHashCode(view)
                "equals" -> view === args[0]
                "showProduct" -> merged = (args[0] as List<Products>).map { it.copy() }
                else -> null
            }
        } as BasketView)
        waitFor("the merged lines") { merged != null }
        assertEquals(listOf(102 to "102-40", 102 to "102-30", 201 to null), merged!!.map { it.id to it.modificatorId })
    }

    @Test
    fun basketShowsStoredLinesPricedByServerAndEditsThem() {
        val basket = openBasket("""[{"id":101,"count":2},{"id":102,"count":1,"modificationId":"102-40"},{"id":201,"count":1}]""")
        val screen = basket.screen().requireView()
        assertEquals("Пицца Маргарита | 420 ₽ | - | 2 | + | Пицца Пепперони | 40 см | 450 ₽ | - | 1 | + | Ролл Филадельфия | 450 ₽ | - | 1 | +",
            texts(screen.findViewById(R.id.recBasket)))
        assertEquals("4 товара | 1 740 ₽ | Оформить заказ на 1 740 ₽", texts(screen).substringAfter("Приборы | 0 | "))

        screen.row("Пицца Маргарита").findViewById<View>(R.id.btmPlus).performClick()
        screen.row("Ролл Филадельфия").findViewById<View>(R.id.btmMinus).performClick()
        screen.row("Приборы").findViewById<View>(R.id.btmPlus).performClick()
        screen.row("Морс клюквенный").findViewById<View>(R.id.btnPlus).performClick()
        basket.idle()
        val sheet = basket.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        sheet.row("1 л").findViewById<View>(R.id.checkbox_modifier).performClick()
        sheet.findViewById<View>(R.id.button_bag).performClick()
        basket.idle()
        assertEquals("Пицца Маргарита | 420 ₽ | - | 3 | + | Пицца Пепперони | 40 см | 450 ₽ | - | 1 | + | Морс клюквенный | 1 л | 120 ₽ | - | 1 | +",
            texts(screen.findViewById(R.id.recBasket)))
        assertEquals("Приборы | 1 | 5 товаров | 1 830 ₽ | Оформить заказ на 1 830 ₽", texts(screen).substringAfter("Приборы | - | 1 | + | "))
        assertEquals("""[{"id":101,"count":3},{"id":102,"count":1,"modificationId":"102-40"},{"id":301,"count":1,"modificationId":"301-1"}]""",
            table.getString("basketProducts", ""))
        assertEquals(1, profile.getInt("PREF_CUTLERY", -1))

        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.clearBasket, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.clearBtnYesBtn).performClick()
        basket.idle()
        assertEquals("Корзина пуста | Перейти в меню", texts(screen))
        assertEquals("[]", table.getString("basketProducts", ""))
    }

    @Test
    fun checkoutSendsTheOrderToTheChosenSavedAddressAndShowsSuccess() {
        table.edit().putString("PREF_NEW_ADDRESSES", "[$SHAMILYA,$YARAGSKOGO]").commit()
        val basket = openBasket("""[{"id":101,"count":1},{"id":102,"count":1,"modificationId":"102-40"}]""")
        val checkout = basket.checkout()
        waitFor("the delivery price") { texts(checkout).endsWith("2 товара | 870 ₽ | Доставка | 150 ₽ | Оформить заказ на 1 020 ₽") }
        assertTrue(texts(checkout), texts(checkout).startsWith("Доставка | Самовывоз | Дом | Махачкала, проспект Имама Шамиля, 10 | Адрес доставки | Изменить адрес"))

        checkout.findViewById<View>(R.id.btnAddAddress).performClick()
        basket.idle()
        val sheet = basket.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        sheet.row("Махачкала, улица Ярагского, 71").performClick()
        basket.idle()
        sheet.findViewById<View>(R.id.bringHereButton).performClick()
        waitFor("the chosen address checked") { requests().last { it.path == "v2/address/check" }.fields["addressId"] == "a2" }
        assertTrue(texts(checkout), texts(checkout).startsWith("Доставка | Самовывоз | Махачкала, улица Ярагского, 71 | Адрес доставки"))

        checkout.findViewById<View>(R.id.btnOpenTimePicker).performClick()
        frames()
        val date = checkout.findViewById<RecyclerView>(R.id.recyclerDate)
        date.scrollBy(0, date.getChildAt(0).height)
        frames()
        val time = checkout.findViewById<RecyclerView>(R.id.recyclerTime)
        time.scrollBy(0, time.getChildAt(0).height * 3)
        frames()
        checkout.findViewById<View>(R.id.selectTime).performClick()
        frames()
        assertEquals("Время доставки: Завтра в 03:00", checkout.findViewById<TextView>(R.id.btnOpenTimePicker).text.toString())

        fillContacts(checkout, "Анна")
        checkout.findViewById<EditText>(R.id.editTextComment).setText("Домофон 12")
        checkout.findViewById<View>(R.id.selectNoApply).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnApplyCity).performClick()
        checkout.row("Наличными").performClick()
        frames()
        checkout.row("Наличными").findViewById<View>(R.id.twoThousandRadioButton).performClick()
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        basket.waitScreen("FragmentSuccessOrder")

        assertEquals("Ваш заказ принят | На главную", texts(basket.screen().requireView()))
        val order = orders().single()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val pending = "${tomorrow.get(Calendar.YEAR)}-${tomorrow.get(Calendar.MONTH) + 1}-${tomorrow.get(Calendar.DAY_OF_MONTH)} 03:00"
        assertEquals(JsonParser.parseString("""{"items":[{"id":101,"count":1},{"id":102,"count":1,"modificatorId":"102-40"}],
            "clientName":"Анна","clientPhone":"+79281234567","comment":"Домофон 12","withoutCallback":true,"personsCount":0,
            "cartSum":870,"deviceId":"a1b2c3d4e5f60718","deliveryType":"DELIVERY","paymentType":"CASH","changeSum":2000,
            "address":{"coordinates":"42.9745,47.5035","city":"Махачкала","street":"улица Ярагского","home":"71","entrance":"",
            "floor":"","apartment":""},"pendingDate":"$pending"}"""), order.request)
        assertEquals("[]", table.getString("basketProducts", ""))
    }

    @Test
    @Config(qualifiers = "+w411dp-h820dp-xxhdpi")
    fun todayAndItsFirstSlotAreChosenOnTheTimeWheel() {
        table.edit().putString("PREF_NEW_ADDRESSES", "[$SHAMILYA]").commit()
        val basket = openBasket("""[{"id":101,"count":1}]""")
        val checkout = basket.checkout()
        waitFor("the address check") { checks() == 1 }
        checkout.findViewById<View>(R.id.btnOpenTimePicker).performClick()
        frames()
        checkout.findViewById<View>(R.id.selectTime).performClick()
        frames()
        assertEquals("Время доставки: как можно скорее", checkout.findViewById<TextView>(R.id.btnOpenTimePicker).text.toString())

        fillContacts(checkout, "Анна")
        checkout.row("Наличными").performClick()
        frames()
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        basket.waitScreen("FragmentSuccessOrder")
        assertFalse(orders().single().request.has("pendingDate"))
    }

    @Test
    fun checkoutIsRefusedByValidationThenByTheServer() {
        table.edit().putString("PREF_NEW_ADDRESSES", "[$FAR_AWAY]").commit()
        val checkout = openBasket("""[{"id":101,"count":1}]""").checkout()
        waitFor("the address check") { checks() == 1 }
        fillContacts(checkout, "")
        checkout.row("Наличными").performClick()
        frames()
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        frames()
        assertEquals("Пожалуйста, введите ваше имя", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(requests().none { it.path == "v2/order/checkout" })

        checkout.findViewById<EditText>(R.id.editTextName).setText("Анна")
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        waitFor("the server's refusal") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.textError) != null }
        assertEquals("Адрес вне зоны доставки", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textError).text.toString())
        assertTrue(orders().isEmpty())
    }

    @Test
    fun mapSearchFindsTheAddressAndAGuestSavesItForCheckout() {
        SuggestSession.provider = Function { listOf(SuggestItem(SpannableString("улица Ярагского, 71"), SpannableString("Махачкала"), "улица Ярагского, 71")) }
        val basket = openBasket("""[{"id":101,"count":1}]""")
        basket.checkout().findViewById<View>(R.id.btnAddAddress).performClick()
        val map = basket.waitScreen("ChooseAddressFragment").requireView()
        val search = find(map.findViewById(R.id.searchView)) { it is EditText } as EditText
        search.requestFocus()
        search.setText("Ярагского")
        frames()
        map.text("улица Ярагского, 71, Махачкала").performClick()
        waitFor("the found address and its price") { "Махачкала, улица Ярагского, 71" in visibleTexts(map) && "Доставка 150 ₽" in visibleTexts(map) }
        assertEquals("улица Ярагского, 71, Махачкала", requests().first { it.path.startsWith("1.x") }.query["geocode"])
        assertEquals(42.9745, map.findViewById<MapView>(R.id.mapView).map.cameraPosition.target.latitude, 1e-9)

        map.findViewById<View>(R.id.continueButton).performClick()
        val form = basket.waitScreen("NewAddressFragment").requireView()
        assertEquals("Махачкала, улица Ярагского, 71", form.findViewById<TextView>(R.id.btnCity).text.toString())
        form.findViewById<EditText>(R.id.entrance).setText("2")
        form.findViewById<EditText>(R.id.apartment).setText("5")
        form.findViewById<EditText>(R.id.nameAddress).setText("Офис")
        form.findViewById<View>(R.id.btnAddAddress).performClick()
        val checkout = basket.waitScreen("CheckoutFragment").requireView()
        waitFor("the saved address checked") { checks() == 1 }
        assertTrue(texts(checkout), texts(checkout).startsWith("Доставка | Самовывоз | Офис | Махачкала, улица Ярагского, 71 | Адрес доставки"))
        val saved = JsonParser.parseString(table.getString("PREF_NEW_ADDRESSES", "")).asJsonArray.single().asJsonObject
        assertEquals(saved["id"].asString, requests().last { it.path == "v2/address/check" }.fields["addressId"])
        saved.remove("id")
        assertEquals(JsonParser.parseString("""{"name":"Офис","coordinates":"42.9745,47.5035","city":"Махачкала","street":"улица Ярагского",
            "home":"71","entrance":"2","floor":"","apartment":"5","isSelected":false,"isShowAddNewAddress":false}"""), saved)
    }

    @Test
    fun mapMovedToAPointAndTheAddressOfASignedInUserIsSavedOnTheServer() {
        val phone = "9280000001"
        signIn(phone)
        val basket = openBasket("""[{"id":101,"count":1}]""")
        basket.checkout().findViewById<View>(R.id.btnAddAddress).performClick()
        val map = basket.waitScreen("ChooseAddressFragment").requireView()
        map.findViewById<MapView>(R.id.mapView).map.move(CameraPosition(Point(42.9790, 47.5102), 17f, 0f, 0f), Animation(Animation.Type.SMOOTH, 1f), null)
        waitFor("the address under the marker") { "Махачкала, улица Коркмасова, 15" in visibleTexts(map) }
        assertEquals(mapOf("coordinates" to "42.979,47.5102", "cartSum" to "420"), requests().single { it.path == "v2/delivery/calculate" }.fields)
        assertEquals("Доставка 150 ₽", map.findViewById<TextView>(R.id.deliveryPriceTextView).text.toString())

        map.findViewById<View>(R.id.continueButton).performClick()
        val form = basket.waitScreen("NewAddressFragment").requireView()
        form.findViewById<EditText>(R.id.floor).setText("4")
        form.findViewById<View>(R.id.btnAddAddress).performClick()
        val checkout = basket.waitScreen("CheckoutFragment").requireView()
        assertEquals(R.id.basketFragment, basket.navController.previousBackStackEntry!!.destination.id)
        waitFor("the saved address checked") { checks() == 1 }
        assertTrue(texts(checkout), texts(checkout).startsWith("Доставка | Самовывоз | Махачкала, улица Коркмасова, 15 | Адрес доставки | Изменить адрес"))
        assertEquals(listOf(mapOf("id" to "1", "name" to "", "coordinates" to "42.979,47.5102", "city" to "Махачкала", "street" to "улица Коркмасова",
            "home" to "15", "entrance" to "", "floor" to "4", "apartment" to "", "isSelected" to false, "isShowAddNewAddress" to false)),
            server.user(phone).addresses)
    }

    @Test
    fun myLocationMovesTheMapToTheDeviceFixAndShowsItsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val basket = openBasket("""[{"id":101,"count":1}]""")
        basket.checkout().findViewById<View>(R.id.btnAddAddress).performClick()
        val map = basket.waitScreen("ChooseAddressFragment").requireView()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 42.9790; longitude = 47.5102; time = System.currentTimeMillis() })
        map.findViewById<View>(R.id.findLocationContainer).performClick()
        waitFor("the address of the fix") { "Махачкала, улица Коркмасова, 15" in visibleTexts(map) }
        val camera = map.findViewById<MapView>(R.id.mapView).map.cameraPosition.target
        assertEquals(listOf(42.9790, 47.5102), listOf(camera.latitude, camera.longitude))
    }

    @Test
    fun aPickupPointStoredEarlierStaysOutOfADeliveryOrder() {
        table.edit().putString("PREF_PICKUP_MODEL", PICKUP_SHAMILYA).putString("PREF_NEW_ADDRESSES", "[$SHAMILYA]").commit()
        val basket = openBasket("""[{"id":101,"count":1}]""")
        val checkout = basket.checkout()
        waitFor("the address check") { checks() == 1 }
        fillContacts(checkout, "Анна")
        checkout.row("Наличными").performClick()
        frames()
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        waitFor("the order sent") { requests().any { it.path == "v2/order/checkout" } }
        val sent = requests().single { it.path == "v2/order/checkout" }.json
        assertEquals("DELIVERY", sent["deliveryType"].asString)
        assertFalse(sent.has("restaurantId"))
        assertEquals("42.9831,47.4720", sent["address"].asJsonObject["coordinates"].asString)
        basket.waitScreen("FragmentSuccessOrder")
    }

    @Test
    fun pickupPointChosenOnTheMapThenAnOnlineOrderOpensThePaymentPage() {
        val basket = openBasket("""[{"id":101,"count":1}]""")
        val checkout = basket.checkout()
        checkout.findViewById<View>(R.id.btnPickup).performClick()
        checkout.findViewById<View>(R.id.btnAddAddress).performClick()
        val map = basket.waitScreen("ChooseAddressFragment")
        waitFor("the restaurants") { map.requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.placemarks.size == 2 }
        assertEquals("Откуда заберёте?", map.requireView().findViewById<TextView>(R.id.whereDeliverTitleTextView).text.toString())
        map.requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.placemarks[1].tap()
        basket.idle()
        val sheet = map.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        assertEquals("улица Ярагского, 71 | Ежедневно с 09:00 до 22:00 | Заберу отсюда", texts(sheet))
        sheet.findViewById<View>(R.id.takeHereButton).performClick()

        val back = basket.waitScreen("CheckoutFragment").requireView()
        waitFor("the restaurant on checkout") { texts(back).startsWith("Доставка | Самовывоз | улица Ярагского, 71 | Изменить ресторан") }
        val guid = orderOnline(basket, back)
        assertEquals(JsonParser.parseString("""{"deliveryType":"PICKUP","restaurantId":2,"paymentType":"ONLINE"}"""),
            server.order(guid).request.deepCopy().apply { keySet().retainAll(setOf("deliveryType", "restaurantId", "paymentType")) })
        val page = basket.screen().requireView().findViewById<WebView>(R.id.webViewPayment)
        assertEquals(server.baseUrl() + "pay/" + guid, shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun paymentPageReturnFindsTheOrderUnpaidAndKeepsItsTwentyMinutes() {
        val (basket, guid) = placeOnlineOrder()
        val page = basket.screen().requireView().findViewById<WebView>(R.id.webViewPayment)
        val opened = System.currentTimeMillis()
        shadowOf(page).webViewClient.doUpdateVisitedHistory(page, server.baseUrl() + "pay/$guid/gambit05", false)
        basket.waitScreen("OrderCompletionFragment")
        assertEquals(server.order(guid).paymentToken, requests().last { it.path == "order_info/$guid" }.query["tokent"])
        assertTrue(!table.getBoolean("IS_PAID", true))
        val deadline = table.getLong("TIME_COMPLETE", 0)
        assertTrue(deadline - opened in 20 * 60_000L..20 * 60_000L + 30_000)

        ShadowSystemClock.advanceBy(Duration.ofMillis(deadline - System.currentTimeMillis() - 60_000))
        basket.idle()
        assertEquals(null, shadowOf(basket).nextStartedActivity)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        basket.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(basket).nextStartedActivity.component!!.className)
        assertEquals(0L, table.getLong("TIME_COMPLETE", -1))
    }

    @Test
    fun unpaidOrderIsFinishedWithAnotherPaymentType() {
        val (basket, guid) = placeOnlineOrder()
        closePaymentPage(basket)
        val screen = basket.waitScreen("OrderCompletionFragment").requireView()
        waitFor("the payment types and the server's warning") {
            screen.findViewById<RecyclerView>(R.id.recyclerViewPaymentTypes).childCount == 3 &&
                screen.findViewById<TextView>(R.id.text_complete_order_in_twenty_minutes).text.isNotEmpty()
        }
        assertEquals("Заказ будет отменён через 20 минут, если не будет оплачен",
            screen.findViewById<TextView>(R.id.text_complete_order_in_twenty_minutes).text.toString())
        screen.row("Наличными").performClick()
        frames()
        screen.row("Наличными").findViewById<View>(R.id.oneThousandRadioButton).performClick()
        screen.findViewById<View>(R.id.btn_complete_order).performClick()
        basket.waitScreen("FragmentSuccessOrder")
        assertEquals("PUT", requests().single { it.path == "order/update/$guid" }.method)
        assertEquals("CASH" to 1000, server.order(guid).let { it.paymentType to it.changeSum })
    }

    @Test
    fun orderPaidOnlineEndsOnTheSuccessScreenWithPaymentStateReset() {
        val (basket, guid) = placeOnlineOrder()
        server.order(guid).paid = true
        closePaymentPage(basket)
        val screen = basket.waitScreen("FragmentSuccessOrder").requireView()
        assertEquals("Ваш заказ принят | На главную", texts(screen))
        assertEquals(mapOf("TIME_COMPLETE" to 0L, "IS_PAID" to true, "ORDER_PAYMENT_LINK" to "", "ORDER_PAYMENT_TOKEN" to "", "basketProducts" to "[]"),
            table.all.filterKeys { it in setOf("TIME_COMPLETE", "IS_PAID", "ORDER_PAYMENT_LINK", "ORDER_PAYMENT_TOKEN", "basketProducts") })
        screen.findViewById<View>(R.id.goToHome).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(basket).nextStartedActivity.component!!.className)
    }

    // Rules the jobs rest on.

    @Test
    fun deliveryPriceFollowsTheZoneAndIsFreeFromTheThreshold() {
        val basket = openBasket("""[{"id":101,"count":2}]""")
        basket.checkout().findViewById<View>(R.id.btnAddAddress).performClick()
        var map = basket.waitScreen("ChooseAddressFragment").requireView()
        assertEquals("Доставка 150 ₽", priceAt(map, 42.9831, 47.4720))
        assertEquals("Доставка 300 ₽", priceAt(map, 43.0600, 47.5000))
        assertEquals(null, priceAt(map, 42.8880, 47.6380))
        assertEquals("Стоимость доставки уточнит оператор", map.findViewById<TextView>(R.id.checkWithOperatorTextView).text.toString())
        assertEquals(listOf("840"), requests().filter { it.path == "v2/delivery/calculate" }.map { it.fields["cartSum"] }.distinct())

        basket.onBackPressed()
        basket.waitScreen("CheckoutFragment")
        basket.onBackPressed()
        val lines = basket.waitScreen("BasketFragment").requireView()
        waitFor("the basket again") { lines.findViewById<RecyclerView>(R.id.recBasket).childCount == 1 }
        lines.row("Пицца Маргарита").findViewById<View>(R.id.btmPlus).performClick()
        basket.checkout().findViewById<View>(R.id.btnAddAddress).performClick()
        map = basket.waitScreen("ChooseAddressFragment").requireView()
        assertEquals("Доставка 0 ₽", priceAt(map, 42.9831, 47.4720))
        assertEquals("1260", requests().last { it.path == "v2/delivery/calculate" }.fields["cartSum"])
    }

    @Test
    fun timeSlotsRunFromNowInHalfHoursThenHoursAndTomorrowAllDay() {
        val checkout = openBasket("""[{"id":101,"count":1}]""").checkout()
        checkout.findViewById<View>(R.id.btnOpenTimePicker).performClick()
        frames()
        val now = Calendar.getInstance()
        val today = (checkout.findViewById<RecyclerView>(R.id.recyclerTime).adapter as AdapterTime).array
        assertEquals(listOf("", "", "Сейчас"), today.take(3))
        val minutes = today.drop(3).map { it.substringBefore(" : ").toInt() * 60 + it.substringAfter(" : ").toInt() }
        val nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        if (minutes.isNotEmpty()) {
            assertTrue("$nowMinutes $today", minutes.first() - nowMinutes in 15..50)
            assertEquals(today.toString(), List(minutes.size - 1) { if (it < 4) 30 else 60 }, minutes.zipWithNext { a, b -> b - a })
            assertTrue(today.toString(), minutes.last() < 24 * 60 && minutes.last() + (if (minutes.size < 5) 30 else 60) >= 24 * 60)
        }

        val date = checkout.findViewById<RecyclerView>(R.id.recyclerDate)
        date.scrollBy(0, date.getChildAt(0).height)
        frames()
        val tomorrow = (checkout.findViewById<RecyclerView>(R.id.recyclerTime).adapter as AdapterTime).array
        assertEquals(listOf("", "") + (0..23).map { "%02d : 00".format(it) } + "23 : 30", tomorrow)
    }

    @Test
    fun guestAddressesAreKeptOnTheDeviceAndAnEditedOneMovesLast() {
        val addresses = AddressesClass(app)
        val home = Gson().fromJson(SHAMILYA, AddressModel::class.java)
        val work = Gson().fromJson(YARAGSKOGO, AddressModel::class.java)
        addresses.addAddress(home)
        addresses.addAddress(work)
        addresses.changeAddress(home.copy(apartment = "7"))
        addresses.changeAddress(home.copy(id = "unknown"))
        val restarted = AddressesClass(app).addresses
        assertEquals(listOf(work, home.copy(apartment = "7")), restarted)
    }

    @Test
    fun theCheckoutStaysOnTopWhenTheBasketIsRecreated() {
        openBasket("""[{"id":101,"count":1}]""").checkout()
        val recreated = basketController.recreate().get()
        recreated.waitScreen("CheckoutFragment")
        recreated.onBackPressed()
        recreated.waitScreen("BasketFragment")
    }

    @Test
    fun sheetsOpenWhenTheBasketIsRecreatedCloseAndOpenAgain() {
        table.edit().putString("PREF_NEW_ADDRESSES", "[$SHAMILYA,$YARAGSKOGO]").commit()
        var basket = openBasket("""[{"id":101,"count":1}]""")
        // Recreates the basket with one sheet open; the screen again, with no sheet.
        fun recreate(screen: String): Fragment {
            basket.idle()
            assertEquals(1, basket.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().size)
            basket = basketController.recreate().get().idle()
            return basket.waitScreen(screen).also { assertTrue(it.childFragmentManager.fragments.none { f -> f is DialogFragment }) }
        }
        fun sheet() = basket.idle().screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()

        basket.screen().requireView().row("Морс клюквенный").findViewById<View>(R.id.btnPlus).performClick()
        recreate("BasketFragment").requireView().row("Морс клюквенный").findViewById<View>(R.id.btnPlus).performClick()
        sheet().row("1 л").findViewById<View>(R.id.checkbox_modifier).performClick()
        sheet().findViewById<View>(R.id.button_bag).performClick()
        assertTrue(texts(basket.idle().screen().requireView()), texts(basket.screen().requireView()).contains("Морс клюквенный | 1 л"))

        basket.checkout().findViewById<View>(R.id.btnAddAddress).performClick()
        var checkout = recreate("CheckoutFragment").requireView()
        waitFor("the addresses") { checkout.findViewById<View>(R.id.btnAddAddress).hasOnClickListeners() }
        checkout.findViewById<View>(R.id.btnAddAddress).performClick()
        sheet().row("Махачкала, улица Ярагского, 71").performClick()
        sheet().findViewById<View>(R.id.bringHereButton).performClick()
        waitFor("the chosen address checked") { requests().last { it.path == "v2/address/check" }.fields["addressId"] == "a2" }
        assertTrue(texts(checkout), texts(checkout).startsWith("Доставка | Самовывоз | Махачкала, улица Ярагского, 71 | Адрес доставки"))

        checkout.findViewById<View>(R.id.btnPickup).performClick()
        checkout.findViewById<View>(R.id.btnAddAddress).performClick()
        waitFor("the restaurants") { basket.waitScreen("ChooseAddressFragment").requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.placemarks.size == 2 }
        basket.screen().requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.placemarks[1].tap()
        val map = recreate("ChooseAddressFragment").requireView().findViewById<MapView>(R.id.mapView)
        waitFor("the restaurants again") { map.map.mapObjects.placemarks.size == 2 }
        map.map.mapObjects.placemarks[1].tap()
        sheet().findViewById<View>(R.id.takeHereButton).performClick()
        checkout = basket.waitScreen("CheckoutFragment").requireView()
        waitFor("the restaurant on checkout") { texts(checkout).startsWith("Доставка | Самовывоз | улица Ярагского, 71 | Изменить ресторан") }
    }

    // Shared steps.

    private lateinit var basketController: ActivityController<BasketActivity>

    private fun openBasket(stored: String): BasketActivity {
        table.edit().putString("basketProducts", stored).commit()
        val main = startApp()
        waitFor("the basket bar") { main.findViewById<View>(R.id.contBasket)?.isShown == true }
        main.findViewById<View>(R.id.contBasket)!!.performClick()
        basketController = Robolectric.buildActivity(BasketActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val basket = basketController.get()
        waitFor("the priced lines") { basket.screen().view?.findViewById<TextView>(R.id.textAllGoodsCount)?.text?.isNotEmpty() == true }
        return basket
    }

    /** Taps the basket's checkout button; the checkout screen once its payment types and addresses are shown. */
    private fun BasketActivity.checkout(): View {
        screen().requireView().findViewById<View>(R.id.btnAddToBasket).performClick()
        val checkout = waitScreen("CheckoutFragment").requireView()
        waitFor("the payment types and addresses") {
            checkout.findViewById<RecyclerView>(R.id.recyclerPayment).childCount == 3 && checkout.findViewById<View>(R.id.btnAddAddress).hasOnClickListeners()
        }
        return checkout
    }

    private fun fillContacts(checkout: View, name: String) {
        checkout.findViewById<EditText>(R.id.editTextName).setText(name)
        checkout.findViewById<EditText>(R.id.editTextPhone).setText("9281234567")
        assertEquals("+7 (928) 123-45-67", checkout.findViewById<EditText>(R.id.editTextPhone).text.toString())
    }

    /** Pays online on the checkout screen; the order's guid once the payment page is open. */
    private fun orderOnline(basket: BasketActivity, checkout: View): String {
        fillContacts(checkout, "Анна")
        checkout.row("Онлайн").performClick()
        frames()
        checkout.findViewById<View>(R.id.btnAddToBasket).performClick()
        basket.waitScreen("WebViewPaymentFragment")
        return orders().single().guid.also { assertEquals(it, table.getString("ORDER_ID", "")) }
    }

    /** A pickup order from the restaurant stored earlier, paid online: the payment page and the order's guid. */
    private fun placeOnlineOrder(): Pair<BasketActivity, String> {
        table.edit().putString("PREF_PICKUP_MODEL", PICKUP_SHAMILYA).commit()
        val basket = openBasket("""[{"id":101,"count":1}]""")
        val checkout = basket.checkout()
        checkout.findViewById<View>(R.id.btnPickup).performClick()
        return basket to orderOnline(basket, checkout)
    }

    private fun closePaymentPage(basket: BasketActivity) {
        (find(basket.screen().requireView().findViewById(R.id.toolbar)) { it is ImageButton }!!).performClick()
    }

    /** Moves the map to the point: the delivery price it then shows, or null when it shows none. */
    private fun priceAt(map: View, latitude: Double, longitude: Double): String? {
        // The address at the point is looked up in the same step that shows the price; its answer
        // (a new address text) ends the step.
        fun lookups() = requests().count { it.path.startsWith("1.x") && it.query["geocode"] == "$longitude, $latitude" }
        val before = lookups()
        val address = map.findViewById<TextView>(R.id.addressTextView)
        val shown = address.text.toString()
        map.findViewById<MapView>(R.id.mapView).map.move(CameraPosition(Point(latitude, longitude), 17f, 0f, 0f), Animation(Animation.Type.SMOOTH, 1f), null)
        waitFor("the price at $latitude,$longitude") { lookups() > before && address.text.toString() != shown }
        return map.findViewById<TextView>(R.id.deliveryPriceTextView).takeIf { it.isShown }?.text?.toString()
    }

    private fun checks() = requests().count { it.path == "v2/address/check" }

    private fun BasketActivity.screen(): Fragment = screenIn(R.id.navHostFragmentBasket)!!

    private fun BasketActivity.waitScreen(name: String): Fragment {
        waitFor(name) { screen().javaClass.simpleName == name && screen().view != null }
        return screen()
    }

    /** Lets frames and animations run (the looper's clock moves on). */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun texts(v: View) = visibleTexts(v).joinToString(" | ").replace('\u00a0', ' ').replace('\u202f', ' ')

    /** The visible text view showing exactly [text] under the view. */
    private fun View.text(text: String): TextView =
        find(this) { it is TextView && it.isShown && it.text.toString() == text } as TextView?
            ?: throw AssertionError("no \"$text\" in " + visibleTexts(this))

    /** The list row (direct child of a RecyclerView) showing [text]. */
    private fun View.row(text: String): View {
        var v: View = text(text)
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun find(v: View, match: (View) -> Boolean): View? = when {
        match(v) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    private companion object {
        const val SHAMILYA = """{"id":"a1","name":"Дом","coordinates":"42.9831,47.4720","city":"Махачкала","street":"проспект Имама Шамиля","home":"10","entrance":"1","floor":"2","apartment":"3"}"""
        const val YARAGSKOGO = """{"id":"a2","name":"","coordinates":"42.9745,47.5035","city":"Махачкала","street":"улица Ярагского","home":"71","entrance":"","floor":"","apartment":""}"""
        const val PICKUP_SHAMILYA = """{"id":1,"name":"Ресторан на Шамиля","address":"проспект Имама Шамиля, 10",
            "coordinates":[42.9831,47.472],"workTimeBegin":"10:00:00","workTimeEnd":"23:00:00"}"""
        const val FAR_AWAY = """{"id":"a3","name":"","coordinates":"43.3000,47.9000","city":"Избербаш","street":"улица Гамидова","home":"1","entrance":"","floor":"","apartment":""}"""
    }
}
