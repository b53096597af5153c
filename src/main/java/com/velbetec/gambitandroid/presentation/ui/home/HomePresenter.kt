/*
 * Runs the home screen. On first attach it checks a pending order payment, reloads basket and
 * favorite prices, checks the minimal app version and requests profile data. Basket price loading
 * leads to getTimeFromInternetAndInit, which gets network time through TrueTimeRx and passes it in
 * seconds to init, which fills banners, categories, products and promo products from api.getHome.
 * Requests run on the io scheduler, deliver on the main thread, and are held in three
 * CompositeDisposables that onDestroy disposes.
 */
package com.velbetec.gambitandroid.presentation.ui.home

import android.util.Log
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.util.events.AuthEventTracker
import com.velbetec.gambitandroid.ui.home.HomeFragmentDirections
import com.velbetec.gambitandroid.ui.home.HomeView
import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class HomePresenter (
    var api: DataManager,
    var basket: BasketClass,
    var favorite: FavoriteClass,
    var sPref: PreferenceStorage
) : MvpPresenter<HomeView>() {


    /**
     * Holds the home, time, price, profile and paging requests; this class only disposes it, in
     * onDestroy, so entries stay until then.
     */
    var compositeDisposable = CompositeDisposable()
    /**
     * Cleared at the start of each getCatalog call, so an older category request still in flight
     * is cancelled and only the newest can reach showTabProduct.
     */
    private val compositeDisposableCatalog = CompositeDisposable()
    // The home screen clears compositeDisposable when it shows products, so the payment and minimal-version checks are kept apart.
    private val compositeDisposableChecks = CompositeDisposable()

    val actionSearchScreen: NavDirections = HomeFragmentDirections.actionHomeFragmentToSearchFragment()


    init {
        // Lives from construction until onDestroy. Each true auth event re-checks the pending
        // payment and reloads prices. A false event clears the active order only when no token is
        // stored.
        compositeDisposableChecks += AuthEventTracker.subscribe()
            .subscribeBy(
                onNext = { isAuth ->
                    if (isAuth) {
                        // getOrderPaymentInfo calls getIds itself, either at once or after its
                        // request settles, so together with the next call prices are requested
                        // twice.
                        getOrderPaymentInfo()
                        getIds()
                    } else {
                        if (sPref.token.isEmpty()){
                            viewState.showActiveOrder(null)
                        }
                    }
                }
            )
    }

    /**
     * Disposing cancels in-flight requests and the auth subscription; RxJava disposes anything
     * added to a disposed container at once.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        compositeDisposableChecks.dispose()
        compositeDisposableCatalog.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getOrderPaymentInfo()
        getIds()
        checkMinimalAppVersion()
        getProfileData()
    }


    /**
     * Compares the fixed 3.5.5 with the server's android value, so a required 3.6.0 shows the
     * update prompt and 3.5.0 does not.
     */
    private fun checkMinimalAppVersion() {
        val data = api.getMinimalAppVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposableChecks.plusAssign(
            data.subscribeBy(
                onSuccess = { it ->
                    if (isVersionLower("3.5.5", it.android)) {
                        viewState.showMinimalAppVersion()
                    }
                }
            )
        )
    }

    /**
     * Compares numeric parts left to right, padding the shorter list with zeros, and returns at
     * the first difference. For current 3.5.5 and required 3.6, 5 < 6 gives true. Required 3.5
     * pads to 3.5.0, and 5 > 0 gives false. Equal versions give false. A non-numeric part makes
     * toInt throw NumberFormatException.
     */
    private fun isVersionLower(current: String, required: String): Boolean {
        val a = current.split(".").map { it.toInt() }
        val b = required.split(".").map { it.toInt() }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    /**
     * The response is not used; this only triggers the request.
     */
    private fun getProfileData() {
        val data = api.getProfileData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.plusAssign(
            data.subscribeBy()
        )
    }

    /**
     * Runs only when both an order id and a payment token are stored; otherwise it just reloads
     * prices. A non-zero timeCompletePayment means the order-complete screen may still be owed.
     * For example, isPaid false with a stored time opens that screen, as does any error with a
     * stored time. isPaid true, or no stored time, refreshes prices and empties the basket.
     */
    private fun getOrderPaymentInfo() {
        if (sPref.orderId.isNotEmpty() && sPref.paymentToken.isNotEmpty()) {
            val data = api.getOrderInfo(sPref.orderId, sPref.paymentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            compositeDisposableChecks.plusAssign(
                data.subscribeBy(
                    onError = {
                        if (sPref.timeCompletePayment != EMPTY.toLong()) {
                            viewState.actionToOrderCompleteScreen()
                        } else {
                            getIds()
                            basket.clearBasket()
                        }
                    },
                    onSuccess = { model ->
                        if (model.isPaid || sPref.timeCompletePayment == EMPTY.toLong()) {
                            getIds()
                            basket.clearBasket()
                        } else {
                            viewState.actionToOrderCompleteScreen()
                        }
                    }
                )
            )
        } else {
            getIds()
        }
    }

    /**
     * joinToString uses ", ", so ids 4 and 9 are sent as "4, 9", and an empty basket sends an
     * empty string.
     */
    fun getIds(){
        getBasketPrices(basket.getSharedProductsIds().joinToString())
    }

    /**
     * timeStamp reaches only showPromoProducts. Progress is hidden only after success. On error
     * the no-internet view shows, and the empty onError consumes the error.
     */
    fun init(timeStamp: Long) {
        val data = api.getHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doAfterSuccess { viewState.hideProgress() }
            .doOnError {
                viewState.showNoInternet()
            }
        compositeDisposable.plusAssign(
            data.subscribeBy(
                onError = { },
                onSuccess = { init ->
                    viewState.showActiveOrder(init.activeOrder)
                    viewState.showBanner(init.promotions)
                    viewState.showCategories(init.categories)
                    viewState.showProduct(init.products)
                    if (init.promoProducts != null)
                        viewState.showPromoProducts(init.promoProducts, timeStamp)
                }
            )
        )
    }

    /**
     * TrueTimeRx's Date is converted from milliseconds to whole seconds, for example 5250 ms
     * becomes 5.
     */
    fun getTimeFromInternetAndInit() {
        val data = TrueTimeRx.build()
            .withConnectionTimeout(31_428)
            .initializeRx("time.google.com")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { }
            .doOnError {
                viewState.showNoInternet()
            }
            .subscribe(
                { date -> init(date.time/1000) },
                { throwable -> Log.d("TEST_TAG", throwable.message.toString()) }
            )
        compositeDisposable.plusAssign(data)

    }

    /**
     * Refreshes only promo products, using the action loader and the no-loader error view instead
     * of full-screen progress.
     */
    fun getTimeFromInternetAndPromoProduct(){
        val data = TrueTimeRx.build()
            .withConnectionTimeout(31_428)
            .initializeRx("time.google.com")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showActionProgress() }
            .doAfterTerminate { }
            .doOnError {
                viewState.showNoInternetNoLoader()
            }
            .subscribe(
                { date -> getActionGoods(date.time/1000) },
                { }
            )
        compositeDisposable.plusAssign(data)
    }

    /**
     * Loads the whole home response but uses only promoProducts. hideActionProgress runs after
     * both success and error.
     */
    private fun getActionGoods(currentTimeStamp: Long){
        val data = api.getHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {  }
            .doAfterTerminate { viewState.hideActionProgress() }
            .doOnError { viewState.showNoInternetNoLoader() }
        compositeDisposable.plusAssign(
            data.subscribeBy(
                onError = {
                    viewState.showNoInternetNoLoader()
                },
                onSuccess = {
                    if (it.promoProducts != null)
                        viewState.showPromoProducts(it.promoProducts, currentTimeStamp)
                }
            )
        )
    }

    fun getCatalog(pos: Int, pagingPos: Int) {
        compositeDisposableCatalog.clear()
        val data = api.getCategory(pos, pagingPos)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doAfterTerminate { }
            .doOnError {
                viewState.showNoInternet()
            }
        compositeDisposableCatalog.plusAssign(
            data.subscribeBy(
                onError = {
                    Log.e("tab", "error")
                    viewState.showNoInternet()
                },
                onSuccess = { productList ->
                    Log.e("getCatalog", "load")
                    viewState.showTabProduct(productList)
                }
            )
        )
    }

    /**
     * On success it sets basket prices, starts the favorite lookup and starts the home load.
     * doAfterTerminate then starts the home load again, after success or error. A successful call
     * therefore starts at least two home loads.
     */
    private fun getBasketPrices(ids: String) {
        val data = api.getBasketPrices(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate {
                    getTimeFromInternetAndInit()

                }
        compositeDisposable.plusAssign(
            data.subscribeBy(
                onError = { },
                onSuccess = { products ->
                    viewState.setPriceForGoodsBasket(products.products)
                    val shF = favorite.getSharedProductsFavoriteIds()
                    getFavoriteProducts(shF.joinToString())
                    getTimeFromInternetAndInit()

                }
            )
        )
    }

    /**
     * Reuses the basket price endpoint for favorite ids. The products returned are not used, and
     * success only starts another getTimeFromInternetAndInit.
     */
    private fun getFavoriteProducts(ids: String) {
        val data = api.getBasketPrices(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgress() }
            .doAfterTerminate { }
        compositeDisposable.plusAssign(
            data.subscribeBy(
                onError = { },
                onSuccess = { products ->
                    getTimeFromInternetAndInit()

                }
            )
        )
    }

    /**
     * Unlike getCatalog, these requests go into compositeDisposable and are never cancelled early.
     * On error the view gets an empty list flagged true along with the no-loader error. On success
     * the paging error is hidden and the list is passed with false.
     */
    fun getPaging(pos: Int, pagingPos: Int) {
        val data = api.getCategory(pos, pagingPos)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doAfterTerminate { }
            .doOnError { }
        compositeDisposable.plusAssign(
            data.subscribeBy(
                onError = {
                    viewState.showPaging(ArrayList(), true)
                    viewState.showNoInternetNoLoader()
                    },
                onSuccess = { productList ->
                    viewState.hideNoInternerPaging()
                    viewState.showPaging(productList, false)
                }
            )
        )
    }


    companion object{
        /**
         * Zero in timeCompletePayment means no completion time is stored.
         */
        private const val EMPTY = 0L
    }


}
