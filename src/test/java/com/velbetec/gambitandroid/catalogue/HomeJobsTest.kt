package com.velbetec.gambitandroid.catalogue

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.SplashLoadActivity
import com.velbetec.gambitandroid.data.prefs.PrefsHelper
import com.velbetec.gambitandroid.data.prefs.TinyDB
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui.OrderCompletionFragment
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerActivity
import com.velbetec.gambitandroid.ui.detail_good.ActivityImageViewer
import com.velbetec.gambitandroid.ui.detail_good.ItemDetailProductFragment
import com.velbetec.gambitandroid.ui.detail_good_activity.ActivityDetailProduct
import com.velbetec.gambitandroid.ui.detail_good_activity.DetailProductFragment
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment
import com.velbetec.gambitandroid.ui.home.HomeFragment
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import com.velbetec.gambitandroid.ui.search.SearchActivity
import com.velbetec.gambitandroid.ui.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.DatagramSocket
import java.util.concurrent.CompletableFuture

class HomeJobsTest : AppTest() {

    @Test
    fun homeShowsTheCatalogueAndFillsTheBasket() {
        val main = startApp()
        val home = main.homeWithProducts()
        val screen = home.requireView()
        val paths = requests().map { it.path }
        assertTrue(paths.toString(), paths.indexOfFirst { it.startsWith("v2/basket/references") } < paths.indexOf("v2/home"))
        assertTrue(visibleTexts(screen).containsAll(listOf("Пицца недели", "Пицца", "Роллы", "Акции", "Пицца Маргарита")))

        // A pizza has sizes: "В корзину" opens the sheet, and the chosen size goes into the basket.
        val products = screen.findViewById<RecyclerView>(R.id.recProducts)
        products.row("Пицца Пепперони").child(R.id.addBasket).tap()
        chooseModification(home, "40 см")
        assertEquals(listOf("1", "$450"), visibleTexts(screen.child(R.id.contBasket)))

        // Rolls have no sizes: add, "+" and "−" change the bar at once.
        screen.findViewById<RecyclerView>(R.id.recyclerTabs).row("Роллы").child(R.id.tabButton).tap()
        for (button in listOf(R.id.addBasket, R.id.btmPlus, R.id.btmPlus, R.id.btmMinus)) products.row("Ролл Унаги").child(button).tap()
        assertEquals(listOf("3", "$1,410"), visibleTexts(screen.child(R.id.contBasket)))
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("table", 0).getString("basketProducts", "")!!
        assertTrue(stored, stored.contains("{\"id\":203,\"count\":2}") && stored.contains("102-40"))

        // Pizzas come 20 a page; scrolling to the end loads the rest.
        screen.findViewById<RecyclerView>(R.id.recyclerTabs).row("Пицца").child(R.id.tabButton).tap()
        products.row("Пицца дня №20")
        screen.child(R.id.nestedHome).drag(0f, -4000f)
        products.row("Пицца дня №25")
        assertTrue(requests().any { it.path == "category/1" && it.query["page"] == "2" })

        // Pulling down reloads the screen.
        val homeLoads = requests().count { it.path == "v2/home" }
        screen.findViewById<NestedScrollView>(R.id.nestedHome).scrollTo(0, 0)
        screen.child(R.id.swipeRefresh).drag(0f, 600f)
        advance(1000)
        (screen.child(R.id.swipeRefresh) as ViewGroup).allChildren().single { it.javaClass.simpleName == "CircleImageView" }.animationEnded()
        waitFor("the reload") { requests().count { it.path == "v2/home" } > homeLoads }

        // Share sends the store link.
        screen.child(R.id.icShare).tap()
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(main.getString(R.string.share_title)))
    }

    @Test
    fun categoryTabsShowAtTheFirstStartAndSwitchTheList() {
        val screen = startApp().homeWithProducts().requireView()
        val tabs = screen.findViewById<RecyclerView>(R.id.recyclerTabs)
        val rolls = tabs.row("Роллы").child(R.id.tabButton)
        assertTrue(tabs.allChildren().filter { it.id == R.id.tabButton }.all { it.height > 0 })
        rolls.tap()
        screen.findViewById<RecyclerView>(R.id.recProducts).row("Ролл Унаги")
    }

    @Test
    fun homeTracksTheActiveOrder() {
        signIn("9001112233")
        val order = server.order(placeOrder("9001112233"))
        val card = startApp().homeWithProducts().requireView().child(R.id.activeOrderCardView)
        waitFor("the active order") { card.isShown }
        assertEquals(listOf("Заказ №${order.number}", "Принят"), visibleTexts(card).take(2))
        assertEquals("${order.sum} ₽", card.text(R.id.priceTextView))
        val elapsed = { card.text(R.id.timerTextView).split(" : ").let { it[0].toInt() * 60 + it[1].toInt() } }
        advance(1000)
        val first = elapsed()
        advance(3000)
        assertEquals(first + 3, elapsed())
    }

    @Test
    fun anUnpaidOrderReopensItsCompletion() {
        signIn("9001112244")
        val guid = placeOrder("9001112244")
        PrefsHelper(RuntimeEnvironment.getApplication()).apply {
            orderId = guid; paymentToken = server.order(guid).paymentToken
            timeCompletePayment = System.currentTimeMillis() + 20 * 60_000
        }
        val main = startApp()
        waitFor("the order-completion screen") { main.screenIn(R.id.homeTab) is OrderCompletionFragment }
        assertEquals(server.order(guid).paymentToken, requests().last { it.path == "order_info/$guid" }.query["tokent"])
    }

    @Test
    fun aMinimalVersionAnsweredAfterTheProductsStillAsksForTheUpdate() {
        val answer = CompletableFuture<Void>()
        server.held["v2/minimal-version"] = answer
        server.minimalVersion = "3.6.0"
        startApp().homeWithProducts()
        answer.complete(null)
        server.minimalVersion = "3.5.5"
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.updateBtn)?.isShown == true }
    }

    @Test
    fun aPromotionOpensFromItsBannerAndFromItsId() {
        val main = startApp()
        val banners = main.homeWithProducts().requireView().findViewById<ViewGroup>(R.id.bannerViewPager)
        banners.allChildren().first { it.id == R.id.containerBannerPage && "Пицца недели" in visibleTexts(it) }.tap()
        val fromBanner = Robolectric.buildActivity(DetailBannerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Каждую неделю новая пицца со скидкой 20%", fromBanner.window.decorView.text(R.id.textDescription))
        fromBanner.findViewById<View>(R.id.goToMenu).tap()
        assertTrue(fromBanner.isFinishing)

        val intent = DetailBannerActivity.startBannerDetail(main, null, "2", true)
        val fromPush = Robolectric.buildActivity(DetailBannerActivity::class.java, intent).setup().get()
        waitFor("the promotion") { fromPush.window.decorView.text(R.id.textTitle) == "Бесплатная доставка" }
        fromPush.findViewById<View>(R.id.goToMenu).tap()
        assertEquals(MainActivity::class.java.name, shadowOf(fromPush).nextStartedActivity.component!!.className)
    }

    @Test
    fun theProductOverlayShowsTheProductAndActsOnIt() {
        val main = startApp()
        val home = main.homeWithProducts()
        home.requireView().findViewById<RecyclerView>(R.id.recProducts).row("Пицца Маргарита").child(R.id.containerProduct).tap()
        val detail = home.childFragmentManager.fragments.filterIsInstance<ItemDetailProductFragment>()
            .first { "Пицца Маргарита" in visibleTexts(it.requireView()) }
        val overlay = detail.requireView()
        assertTrue(home.isOpenViewPager)
        assertTrue(visibleTexts(overlay).toString(), visibleTexts(overlay).containsAll(listOf("420 ₽", "Тесто, томатный соус, моцарелла", "191", "450")))

        overlay.child(R.id.btnFavorite).tap()
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("table", 0).getString("favoriteProducts", "")!!.contains("101"))

        overlay.child(R.id.btnAddToBasket).tap()
        chooseModification(detail, "30 см")
        assertEquals("1", overlay.text(R.id.textCount))
        assertEquals("101-30", home.basket.basketGoods.single().modificatorId)

        overlay.child(R.id.imgDetailGood).touch()
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(ActivityImageViewer::class.java.name, viewer.component!!.className)
        assertTrue(viewer.getStringExtra("image")!!.endsWith("p101.png"))

        overlay.child(R.id.scrollViewDetail).drag(0f, 300f)
        assertFalse(home.isOpenViewPager)
    }

    @Test
    fun searchFindsProductsPagesAndKeepsItsHistory() {
        val main = startApp()
        main.homeWithProducts().requireView().child(R.id.searchContainer).tap()
        var activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        var screen = activity.get().findViewById<View>(R.id.searchPressure).rootView
        screen.findViewById<EditText>(R.id.searchPressure).setText("Пицца")
        val results = screen.findViewById<RecyclerView>(R.id.recProducts)
        results.row("Пицца дня №20")
        screen.child(R.id.nestedSearchGoods).drag(0f, -6000f)
        results.row("Пицца и напиток")
        assertEquals(listOf("1", "2"), requests().filter { it.path == "search" }.map { it.query["page"] })
        results.row("Пицца и напиток").child(R.id.containerProduct).tap()
        assertTrue(visibleTexts(screen.child(R.id.containerFragment)).containsAll(listOf("Пицца и напиток", "499 ₽")))

        // The query is kept a second after typing, shown while the field is short, and kept across visits.
        waitFor("the query in the history") { activity.get().searchFragment().listSearch == listOf("Пицца") }
        activity.pause().stop().destroy()
        activity = Robolectric.buildActivity(SearchActivity::class.java).setup()
        screen = activity.get().findViewById<View>(R.id.searchPressure).rootView
        val history = screen.findViewById<RecyclerView>(R.id.recyclerSearchSaved)
        history.row("Пицца").child(R.id.textSearch).tap()
        waitFor("the search again") { requests().count { it.path == "search" } == 3 }
        screen.child(R.id.clearSearch).tap()
        history.row("Пицца").child(R.id.deleteSearch).tap()
        activity.pause()
        assertEquals(emptyList<String>(), TinyDB(activity.get()).getListString("table"))
    }

    @Test
    fun aProductFromAPushFillsTheBasket() {
        val intent = ActivityDetailProduct.startProductDetailActivity(RuntimeEnvironment.getApplication(), "203")
        val screen = Robolectric.buildActivity(ActivityDetailProduct::class.java, intent).setup().get().window.decorView
        waitFor("the product") { "Ролл Унаги" in visibleTexts(screen) }
        assertTrue(visibleTexts(screen).contains("480 ₽"))
        for (button in listOf(R.id.btnAddToBasket, R.id.btnPlus, R.id.btnPlus, R.id.btnMinus)) screen.child(button).tap()
        assertEquals("2", screen.text(R.id.textCount))
        assertEquals(listOf("2", "$960"), visibleTexts(screen.child(R.id.contBasket)))
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("table", 0).getString("basketProducts", "")!!
        assertEquals("[{\"id\":203,\"count\":2}]", stored)
    }

    @Test
    fun aProductFromAPushKeepsItsCountWhenAnotherProductChanges() {
        val intent = ActivityDetailProduct.startProductDetailActivity(RuntimeEnvironment.getApplication(), "203")
        val activity = Robolectric.buildActivity(ActivityDetailProduct::class.java, intent).setup().get()
        val screen = activity.window.decorView
        waitFor("the product") { "Ролл Унаги" in visibleTexts(screen) }
        screen.child(R.id.btnAddToBasket).tap()
        // The basket screen, opened from here, changes another product.
        val basket = (activity.screenIn(R.id.navHostFragmentDetailGood) as DetailProductFragment).basket
        basket.addProduct(Products(201, "Ролл Филадельфия", "", 520, 0, "", null, false, null, 3, 2, "", null))
        advance(0)
        assertEquals("1", screen.text(R.id.textCount))
        screen.child(R.id.btnPlus).tap()
        assertEquals(listOf("203 2", "201 3"), basket.basketGoods.map { "${it.id} ${it.count}" })
    }

    @Test
    fun offersReloadedOnReturnsAndThenFewerLoseTheirPageIndicator() {
        val splash = Robolectric.buildActivity(SplashLoadActivity::class.java).setup().get()
        waitFor("the splash to open the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val offers = main.get().homeWithProducts().requireView().findViewById<RecyclerView>(R.id.recyclerActionGoods)
        fun comeBack(count: Int) {
            main.pause().resume()
            waitFor("$count offers") { offers.adapter?.itemCount == count }
            settle()
        }
        comeBack(3)
        // Two offers end for good while the person is away.
        val ended = listOf(802, 803).map { server.catalog.products.remove(it)!! }
        try {
            comeBack(1)
        } finally {
            ended.forEach { server.catalog.products[it.id] = it }
        }
        assertEquals(0, offers.itemDecorationCount)
    }

    @Test
    fun favouritesAreKeptOnTheServerForASignedInPerson() {
        signIn("9004445566")
        val main = startApp()
        val home = main.homeWithProducts()
        val products = home.requireView().findViewById<RecyclerView>(R.id.recProducts)
        products.row("Пицца Маргарита").child(R.id.swipe).drag(-300f, 0f)
        products.row("Пицца Пепперони").child(R.id.swipe).drag(-300f, 0f)
        waitFor("both favourites on the server") { server.user("9004445566").favorites == setOf(101, 102) }

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_favorite
        waitFor("the favourites tab") { main.screenIn(R.id.favoriteTab)?.view != null }
        settle() // the tab loads its list more than once, each time with a new adapter; rows are taken from the last
        val favourites = main.screenIn(R.id.favoriteTab) as FavoriteFragment
        val list = favourites.requireView().findViewById<RecyclerView>(R.id.recyclerFavorite)
        list.row("Пицца Маргарита").child(R.id.containerFavorite).tap()
        assertTrue(visibleTexts(favourites.requireView().child(R.id.containerFragment)).contains("Тесто, томатный соус, моцарелла"))
        main.onBackPressed()
        assertFalse(favourites.isOpenViewPager)
        list.row("Пицца Пепперони").child(R.id.swipe).drag(-300f, 0f)
        waitFor("one favourite left") { server.user("9004445566").favorites == setOf(101) }
        settle() // the list reloads after each delete; a late reload would overwrite the cleared screen

        favourites.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.clearBasket, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.clearBtnYesBtn).tap()
        waitFor("no favourites") { server.user("9004445566").favorites.isEmpty() && favourites.requireView().child(R.id.contNoFavorites).isShown }
        favourites.requireView().child(R.id.btnGoToMenu).tap()
        assertEquals(R.id.navigation_home, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun aSilentTimeServerShowsNoInternetWithinAMinute() {
        val host = System.getProperty("truetime.host")
        DatagramSocket().use { silent ->
            System.setProperty("truetime.host", "127.0.0.1:${silent.localPort}")
            try {
                val main = startApp()
                waitFor("the no-internet view", 45_000) { (main.screenIn(R.id.homeTab) as? HomeFragment)?.view?.child(R.id.idNoInternet)?.isShown == true }
            } finally {
                System.setProperty("truetime.host", host)
            }
        }
    }

    private fun chooseModification(parent: Fragment, name: String) {
        val sheet = parent.childFragmentManager.fragments.filterIsInstance<ModifiersOfProductFragment>().last()
        sheet.requireView().findViewById<RecyclerView>(R.id.modifiers_recycler).row(name).child(R.id.checkbox_modifier).tap()
        sheet.requireView().child(R.id.button_bag).tap()
    }

    private fun SearchActivity.searchFragment() =
        screenIn(R.id.navHostFragmentBasket) as SearchFragment
}
