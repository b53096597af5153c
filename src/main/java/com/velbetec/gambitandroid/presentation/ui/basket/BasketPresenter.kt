/*
 * Loads the basket screen. On first attach it sends the ids of locally stored basket goods to the
 * server, then shows delivery prices, upsell items and the verified flag, and merges the server
 * products with the counts and modification ids saved in preferences. getLocalProducts parses the
 * saved JSON, getUniqueProducts folds it into one entry per id, and getFinalProducts matches those
 * entries to server products. Each request is added to compositeDisposable, which is cleared when
 * the presenter is destroyed.
 */
package com.velbetec.gambitandroid.presentation.ui.basket

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.BasketProductDTOForShared
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.UniqueProductsWithModifications
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.ui.basket.BasketView
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class BasketPresenter(
    val api: DataManager,
    val basket: BasketClass,
    val analytics: Analytics,
    val sPrefs: PreferenceStorage
) : MvpPresenter<BasketView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // joinToString uses its default separator, so ids 3 and 7 become "3, 7".
        val ids = basket.basketGoods.map {
            it.id
        }.joinToString()

        getBasket(ids)
    }

    /**
     * Holds the subscriptions made by getBasket; clearing it in onDestroy disposes them so no
     * callback reaches the view afterwards.
     */
    var compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    fun getBasket(ids: String) {
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // viewState calls are made. Progress is hidden after both success and error. The empty
        // onError keeps the failure from going unhandled, since doOnError has already shown the
        // no-internet state.
        val disposable = api.getBasketDeliveryPrice(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                viewState.showProgress()
            }.doAfterTerminate {
                viewState.hideProgress()
            }.doOnError {
                viewState.showNoInternet()
            }.subscribeBy(
                onError = {
                }, onSuccess = {
                    viewState.showDeliveryPrice(
                        it.deliveryCost,
                        it.minimalSumForFreeDelivery
                    )
                    viewState.showSellingProducts(it.upSellingProducts)
                    viewState.setVerifieClient(it.isVerifiedClient)
                    viewState.setRemoteProducts(ArrayList(it.products))
                    viewState.showProduct(
                        getFinalProducts(
                            ArrayList(it.products),
                            getLocalProducts()
                        )
                    )
                    viewState.hideNoInternet()
                }
            )
        compositeDisposable += disposable
    }

    private fun getLocalProducts(): ArrayList<UniqueProductsWithModifications> {
        // Only id, count and modificationId come from the saved JSON; the other Products fields
        // are filler, because later steps read only id, count and modificatorId.
        val for_shared = sPrefs.basketProducts
        val basketProductsDTO: Array<BasketProductDTOForShared> =
            Gson().fromJson(for_shared, Array<BasketProductDTOForShared>::class.java)

        val products = basketProductsDTO.toList().map {
            Products(
                it.id,
                name = "",
                image = "",
                price = 0,
                oldPrice = 0,
                description = "",
                nutritionFacts = null,
                isFavorite = false,
                modificator = null,
                count = it.count,
                -1,
                "",
                it.modificationId
            )
        }
        return getUniqueProducts(products as ArrayList<Products>)
    }

    /**
     * Each id yields one entry whose count is the sum of its counts and whose list holds its
     * non-null modificatorIds, or null when there are none. Example: (5, count 2, no modification)
     * and (5, count 1, "a") give (5, 3, ["a"]).
     */
    private fun getUniqueProducts(localProducts: ArrayList<Products>): ArrayList<UniqueProductsWithModifications> {
        fun getCount(it: List<Products>): Int {
            var sum = 0
            it.forEach {
                sum += it.count
            }
            return sum
        }

        fun getModificationList(it: List<Products>): ArrayList<String>? {
            val list = ArrayList<String>()
            it.forEach { modification ->
                modification.modificatorId?.let {
                    list.add(it)
                }
            }
            // Null rather than an empty list marks a product without modifications, which
            // getFinalProducts tests for.
            return if (list.isEmpty()) null else list

        }

        val gropedBy = localProducts.groupBy { product -> product.id }
        return ArrayList(gropedBy.entries.map {
            UniqueProductsWithModifications(
                it.key,
                getCount(it.value),
                getModificationList(it.value)
            )
        })
    }

    // Products with modifications get one entry per modification id, counted by occurrences.
    private fun getFinalProducts(
        remoteProducts: kotlin.collections.ArrayList<Products>,
        localProducts: ArrayList<UniqueProductsWithModifications>
    ): ArrayList<Products> {
        val result = ArrayList<Products>()
        // Server products with no local entry of the same id are dropped, and server order is
        // kept.
        remoteProducts.forEach { remoteProduct ->
            localProducts.find {
                remoteProduct.id == it.id
            }?.let {
                if (it.modificationIdList == null) {
                    // For unmodified products, the summed local count replaces the server count.
                    remoteProduct.count = it.count
                    result.add(remoteProduct)
                } else {
                    // The local count is not used here. For a list ["a", "a", "b"], the result
                    // gets a copy for "a" with count 2 and a copy for "b" with count 1.
                    it.modificationIdList?.forEach {
                        result.find { foundProducts ->
                            it == foundProducts.modificatorId
                        }?.apply {
                            count++
                        } ?: run {
                            // Each modification gets its own copy of the server product.
                            result.add(remoteProduct.copy(modificatorId = it, count = 1))
                        }
                    }
                }
            }
        }
        return result
    }
}
