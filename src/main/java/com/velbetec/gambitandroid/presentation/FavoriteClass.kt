/*
 * Keeps the user's favourite products in memory and mirrors them as JSON in the "favoriteProducts"
 * entry of the private "table" preferences file. Add, delete and clear change the list and the
 * stored JSON first. When a non-empty token is present, they then call the server through the
 * injected DataManager. Screens learn about changes through the two PublishSubjects. Injection in
 * the init block must finish before any method that reads analytics, api or sPref runs.
 */
package com.velbetec.gambitandroid.presentation

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.BasketProductDTOForShared
import com.velbetec.gambitandroid.model.FavoriteProductDTOForShared
import com.velbetec.gambitandroid.model.Products
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlin.properties.Delegates

class FavoriteClass(var ctx: Context) {

    @Inject
    lateinit var analytics :Analytics

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var sPref: PreferenceStorage

    init {
        // All three lateinit fields are set here; reading them before injection throws.
        App.appComponent.inject(this)
    }

    val APP_PREFERENCES = "table"

    var compositeDisposable = CompositeDisposable()

    var favoriteProducts: ArrayList<Products>  by Delegates.observable(arrayListOf<Products>())
    { p, old, new -> {}  }


    var appSharedPrefs: SharedPreferences = ctx.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Emits true only from clearFavorite.
     */
    var counterSubjectDeleteFavorite  = PublishSubject.create<Boolean>()
    /**
     * Emits the copied product, with its flipped isFavorite flag, after add and delete.
     */
    var refreshSubjectFavorite = PublishSubject.create<Products>()

    /**
     * Appends rather than replaces, so calling it twice duplicates every stored entry. Only id and
     * count are restored; other fields get placeholders, with isFavorite true and categoryId -1.
     */
    fun initFavoriteProductList(){
        val goodsStr: String = appSharedPrefs.getString("favoriteProducts", "[]")!!
        val products = Gson().fromJson(goodsStr, Array<FavoriteProductDTOForShared>::class.java).toList()
        favoriteProducts.addAll(products.map { Products(it.id, "", "", 0, 0,"", null,true,null,it.count,-1,"",null ) })
    }

    /**
     * Replaces the in-memory list with the stored entries and returns their ids in stored order,
     * or an empty list when nothing is stored ("[]").
     */
    fun getSharedProductsFavoriteIds(): List<Int> {
        val goodsStr: String = appSharedPrefs.getString("favoriteProducts", "[]")!!
        val products = Gson().fromJson(goodsStr, Array<FavoriteProductDTOForShared>::class.java).toList()
        favoriteProducts = ArrayList(products.map { Products(it.id, "", "", 0, 0,"", null,true,null,it.count,-1,"",null ) })
        return products.map { it.id }
    }

    /**
     * Persists only id and count of each product, the two fields the loaders read back.
     */
    private fun saveToShared() {
        val products = favoriteProducts.map { BasketProductDTOForShared(it.id, it.count) }
        val productsStr = Gson().toJson(products)
        appSharedPrefs.edit().putString("favoriteProducts", productsStr).apply()
    }

    fun addProduct(product: Products) {
        // Works on a copy, so the isFavorite flip below never touches the caller's object.
        val tempProduct = Products(product.id, product.name, product.image, product.price, product.oldPrice, product.description, product.nutritionFacts, product.isFavorite, product.modificator, product.count, product.categoryId, product.categoryName, product.modificatorId)

        // Skips the add when the id is already present, but still saves and still calls the
        // server.
        if (getCurrentPos(tempProduct) == -1){
            favoriteProducts.add(tempProduct)
        }
        saveToShared()
        // A product passed with isFavorite false is stored and emitted with true.
        tempProduct.isFavorite = !tempProduct.isFavorite
        if (sPref.token.length > 0){
            compositeDisposable += api.addFavorite(tempProduct.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {  }
                .doAfterTerminate { }
                .doOnError{  }
                .subscribeBy (
                    onError = {
                        Log.d("addProduct", it.message.toString())
                        if (favoriteProducts.removeAll { p -> p === tempProduct }) {
                            saveToShared()
                        }
                    },
                    onSuccess = {
                        refreshInAllScreens(tempProduct)
                        Log.d("addProduct", "Добавлено")
                    }
                )
        } else {
            // Without a token there is no server call, so screens refresh at once.
            refreshInAllScreens(tempProduct)
        }
        // Analytics gets the caller's original product, whatever the server result.
        analytics.addToFavorites(product)
    }

    fun deleteProduct(product: Products) {
        val tempProduct = Products(product.id, product.name, product.image, product.price, product.oldPrice, product.description, product.nutritionFacts, product.isFavorite, product.modificator, product.count, product.categoryId, product.categoryName, product.modificatorId)
        // Matches by id, so any copy of the product finds its entry.
        val curPos = getCurrentPos(tempProduct)
        if (curPos != -1){
            favoriteProducts.removeAt(curPos)
            tempProduct.isFavorite = !tempProduct.isFavorite
            saveToShared()
            // Local removal and this emit happen before the server call; on success subscribers
            // receive the same product a second time.
            refreshInAllScreens(tempProduct)
        }
        // The server delete is sent even when the id was not in the local list.
        if (sPref.token.length > 0){
            compositeDisposable += api.deleteFavorites(tempProduct.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {  }
                .doAfterTerminate { }
                .doOnError{  }
                .subscribeBy (
                    onError = {
                        Log.d("deleteProduct", it.stackTrace.toString())
                    },
                    onSuccess = {
                        refreshInAllScreens(tempProduct)
                        Log.d("deleteProduct", "Удалено")
                    }
                )
        }
    }


    fun clearFavorite(){
        // Assigns a fresh list, so the stored value becomes "[]".
        favoriteProducts = arrayListOf()
        val productsStr = Gson().toJson(favoriteProducts)
        appSharedPrefs.edit().putString("favoriteProducts", productsStr).apply()
        counterSubjectDeleteFavorite.onNext(true)

        if (sPref.token.length > 0){
            compositeDisposable += api.deleteAllFavorites()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {  }
                        .doAfterTerminate { }
                        .doOnError{  }
                        .subscribeBy (
                            onError = {
                                Log.d("clearFavorite", it.message.toString())
                            },
                            onSuccess = {
                                Log.d("clearFavorite", "Удалено")
                            }
                        )
                }
    }

    private fun refreshInAllScreens(product: Products) {
        refreshSubjectFavorite.onNext(product)
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when none does.
     */
    private fun getCurrentPos(product: Products): Int {

        for (i in 0 until favoriteProducts.size) {
            if (product.id == favoriteProducts[i].id) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns 0 for ids that are not favourites.
     */
    fun getCountGoodsFromBasket(id: Int): Int {
        val product = favoriteProducts.firstOrNull { it.id == id }
        return product?.count ?: 0
    }
}
