package com.velbetec.gambitandroid.catalogue

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import backend.Catalog
import com.velbetec.gambitandroid.AppTest
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.TinyDB
import com.velbetec.gambitandroid.model.MinimalAppVersionModel
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.ui.home.HomePresenter
import com.velbetec.gambitandroid.ui.adapters.ActionGoodsAdapter
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment
import com.velbetec.gambitandroid.ui.search.SearchActivity
import com.velbetec.gambitandroid.ui.search.SearchFragment
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

class CatalogueRulesTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theBasketCountsProductsWithAndWithoutModifications() {
        val basket = BasketClass(app)
        val roll = { count: Int -> Products(203, "Ролл Унаги", "", 480, 0, "", null, false, null, count, 2, "", null) }
        val pizza = { mod: String -> Products(101, "Пицца Маргарита", "", 420, 0, "", null, false, null, 5, 1, "", mod) }
        basket.addProduct(roll(2))
        basket.addProduct(roll(3))
        basket.addProduct(pizza("101-30"))
        basket.addProduct(pizza("101-30"))
        basket.addProduct(pizza("101-40"))
        assertEquals(listOf("203 null 3", "101 101-30 2", "101 101-40 1"), basket.basketGoods.map { "${it.id} ${it.modificatorId} ${it.count}" })
        assertEquals(3 * 480 + 3 * 420, basket.getPrice())

        // "−" on a modified product takes one off that line and reports the product's total.
        val minus = pizza("101-40")
        basket.minusProduct2(minus)
        assertEquals(2, minus.count)
        basket.minusProduct2(roll(0))
        assertEquals(listOf("101 101-30 2"), basket.basketGoods.map { "${it.id} ${it.modificatorId} ${it.count}" })

        // The next start reads the same lines back.
        val restarted = BasketClass(app)
        assertEquals(listOf(101), restarted.getSharedProductsIds())
        assertEquals("101-30", restarted.basketGoods.single().modificatorId)
    }

    @Test
    fun anExpiredPromoProductLeavesTheBasket() {
        // Offers run in windows of their length from the epoch on the server. The one ending first (the
        // first listed of those, as the countdown takes them in order) goes into the basket; not in its last seconds.
        val offers = server.catalog.products.values.filter { it.promoMinutes > 0 }
        val left = { p: Catalog.Product -> p.promoMinutes * 60 - System.currentTimeMillis() / 1000 % (p.promoMinutes * 60) }
        waitFor("a fresh window", 40_000) { offers.minOf(left) > 30 }
        val offer = offers.minByOrNull(left)!!
        val main = startApp()
        val home = main.homeWithProducts()
        val screen = home.requireView()
        val tabs = screen.findViewById<RecyclerView>(R.id.recyclerTabs)
        tabs.row("Роллы").child(R.id.tabButton).tap()
        screen.findViewById<RecyclerView>(R.id.recProducts).row("Ролл Унаги").child(R.id.addBasket).tap()

        tabs.row("Акции").child(R.id.tabButton).tap()
        val promo = screen.findViewById<RecyclerView>(R.id.recyclerActionGoods)
        val seconds = { row: View -> row.text(R.id.textTime).split(" : ").let { it[0].toLong() * 60 + it[1].toLong() } }
        // A full bind (no looper run after it, so no tick) shows the time left as the per-second tick does.
        val longest = offers.maxByOrNull(left)!!
        promo.scrollToPosition(offers.indexOf(longest))
        val bound = promo.getChildViewHolder(promo.row(longest.name)) as ActionGoodsAdapter.ViewHolder
        (promo.adapter as ActionGoodsAdapter).onBindViewHolder(bound, offers.indexOf(longest))
        val first = seconds(bound.itemView)
        assertTrue("$first s shown, ${left(longest)} s left", first in left(longest) - 5..left(longest) + 60)
        promo.scrollToPosition(offers.indexOf(offer))
        promo.row(offer.name).child(R.id.addBasket).tap()
        advance(1000)
        val shown = seconds(promo.row(offer.name))
        assertTrue("$shown s shown, ${left(offer)} s left", shown in left(offer) - 5..left(offer) + 60)
        assertEquals(listOf(203, offer.id), home.basket.basketGoods.map { it.id })

        advance((shown - 10) * 1000)
        assertEquals(listOf(203, offer.id), home.basket.basketGoods.map { it.id })
        waitFor("the offer to end", 30_000) { advance(5000); home.basket.basketGoods.map { it.id } == listOf(203) }
    }

    @Test
    fun theUpdateDialogAppearsOnlyForAHigherVersion() {
        val main = startApp()
        val home = main.homeWithProducts()
        // The server answers the app's own 3.5.5; other answers reach the Home screen through a presenter like its own.
        fun updateAsked(version: String?): Boolean {
            var answered = false
            val api = Proxy.newProxyInstance(DataManager::class.java.classLoader, arrayOf(DataManager::class.java)) { _, method, args ->
                val real = method.invoke(home.dataManager, *(args ?: emptyArray()))
                if (method.name != "getMinimalAppVersion") real
                else (version?.let { Single.just(MinimalAppVersionModel(it)) } ?: real as Single<*>).doAfterSuccess { answered = true }
            } as DataManager
            HomePresenter(api, home.basket, home.favorite, home.sPrefs).attachView(home)
            waitFor("the answer ${version ?: "of the server"}") { answered }
            advance(0)
            return ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.updateBtn) != null }
        }
        assertFalse(updateAsked(null))
        assertFalse(updateAsked("3.5.4"))
        assertFalse(updateAsked("3.4.10"))
        assertTrue(updateAsked("3.6.0"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.updateBtn).tap()
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun searchHistoryKeepsQueriesWithResultsNewestFirst() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val search = activity.get().screenIn(R.id.navHostFragmentBasket) as SearchFragment
        val field = search.requireView().findViewById<EditText>(R.id.searchPressure)
        fun type(query: String) {
            field.setText(query)
            waitFor("the results for $query") { server.requests().lastOrNull { it.path == "search" }?.query?.get("query") == query && search.arrayGoods.all { it.name.contains(query, true) } }
            // Lets the history's own timer, which saves the query a second after typing, run first.
            val saved = CountDownLatch(1)
            search.timer!!.schedule(object : TimerTask() { override fun run() = saved.countDown() }, 1100)
            waitFor("the history timer") { saved.count == 0L }
        }
        type("Ролл")
        type("Кола")
        type("Ролл")
        type("Пельмени")
        field.setText("")
        val rows = search.requireView().findViewById<RecyclerView>(R.id.recyclerSearchSaved)
        rows.row("Кола")
        assertEquals(listOf("Ролл", "Кола"), (0 until rows.childCount).map { rows.getChildAt(it).text(R.id.textSearch) })
        activity.pause()
        assertEquals(listOf("Кола", "Ролл"), TinyDB(app).getListString("table"))
    }

    @Test
    fun aGuestsFavouritesSurviveARestart() {
        val main = startApp()
        val home = main.homeWithProducts()
        home.requireView().findViewById<RecyclerView>(R.id.recProducts).row("Пицца Маргарита").child(R.id.swipe).drag(-300f, 0f)

        val restarted = FavoriteClass(app).apply { initFavoriteProductList() }
        assertEquals(listOf(101), restarted.favoriteProducts.map { it.id })
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_favorite
        waitFor("the favourite from the server's data") { (main.screenIn(R.id.favoriteTab) as? FavoriteFragment)?.view?.let { "Пицца Маргарита" in visibleTexts(it) } == true }
        assertFalse(requests().any { it.path.startsWith("favorites") })
    }
}
