package com.velbetec.gambitandroid.data

import backend.BackendServer
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.global.network.TokenInterceptor
import com.velbetec.gambitandroid.data.prefs.PrefsHelper
import com.velbetec.gambitandroid.di.module.NetworkModule
import com.velbetec.gambitandroid.model.ProductModel
import com.velbetec.gambitandroid.presentation.util.FirebaseNonFatalErrorInterceptor
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * DataManagerImpl as NetworkModule builds it (OkHttp with its interceptors, Retrofit, Gson), against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class DataManagerImplTest {

    private lateinit var server: BackendServer
    private lateinit var prefs: PrefsHelper
    private lateinit var api: DataManager

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty("api.base.url", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        prefs = PrefsHelper(context)
        val module = NetworkModule()
        val client = module.provideOkHttpClient(
            module.provideHttpLoggingInterceptor(),
            TokenInterceptor(prefs),
            FirebaseNonFatalErrorInterceptor(context, prefs),
            module.provideCache(context)
        )
        api = module.provideDataManager(module.provideGitHubApi(module.provideRetrofit(client)))
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.stop()
    }

    private fun signIn(phone: String) {
        api.setPhone("key", phone).blockingGet()
        prefs.token = api.setCode("key", phone, server.lastCode(phone)).blockingGet().token
    }

    @Test
    fun signInByPhoneAndCodeThenProfile() {
        signIn("9123456789")
        assertTrue(prefs.token.isNotEmpty())
        assertEquals("", api.getProfileData().blockingGet().firstName)
        assertEquals("Bearer ${prefs.token}", server.requests().last().authorization)
    }

    @Test
    fun unknownTokenIsRefusedAndCleared() {
        prefs.token = "not-a-token"
        val error = api.getProfileData().test().await().errors().single()
        assertEquals(401, (error as HttpException).code())
        assertEquals("", prefs.token)
    }

    @Test
    fun homeAndCategoryPages() {
        val home = api.getHome().blockingGet()
        assertTrue(home.categories.isNotEmpty())
        val category = home.categories[0].id
        assertEquals(home.products.map { it.id }, api.getCategory(category, 1).blockingGet().map { it.id })
        val second = api.getCategory(category, 2).blockingGet()
        assertTrue(second.isNotEmpty() && second.none { it in home.products })
    }

    @Test
    fun checkoutPricesTheLinesFromTheCatalogue() {
        val pizza = api.getCategory(1, 1).blockingGet().first { it.modificator != null }
        val bigSize = pizza.modificator!!.modifications!!.last().id
        val drink = api.getCategory(3, 1).blockingGet().first()
        val body = hashMapOf<String, Any>(
            "items" to listOf(ProductModel(pizza.id, 2, bigSize), ProductModel(drink.id, 1, null)),
            "clientName" to "Анна", "clientPhone" to "+79123456789", "deliveryType" to "PICKUP",
            "restaurantId" to "1", "paymentType" to "CASH", "personsCount" to 1
        )
        val order = api.checkout(body).blockingGet()

        val stored = server.order(order.orderGuid)
        val big = server.catalog.products.getValue(pizza.id).mods.first { it.id == bigSize }.extra
        assertEquals((pizza.price + big) * 2 + drink.price, stored.sum)
        assertEquals(null, order.paymentURL)
    }

    @Test
    fun addressAddedChangedDeleted() {
        signIn("9000000001")
        val added = api.addNewDeliveryAddress("Махачкала", "Ленина", "1", "42.97,47.50", null, null, null, "Дом")
            .blockingGet().single()
        val changed = api.changeDeliveryAddress(added.id!!, "Махачкала", "Ленина", "2", "42.97,47.50", "1", "2", "3", "Дом")
            .blockingGet().single()
        assertEquals("2", changed.home)
        assertEquals(added.id, changed.id)
        assertTrue(api.deleteAddress(added.id!!).blockingGet().isEmpty())
    }
}
