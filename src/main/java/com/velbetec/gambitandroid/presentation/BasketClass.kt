/*
 * Holds the shopping basket as an in-memory list of Products, kept in SharedPreferences under
 * "basketProducts" as id, count and modification id entries. getSharedProductsIds rebuilds the
 * list from storage. The add, minus and clear methods change it, publish the product on
 * counterSubjectPlus so screens can refresh, and then rewrite storage. Removed lines are also
 * published on counterSubjectDelete. The Analytics field is filled by the injector in the first
 * init block.
 */
package com.velbetec.gambitandroid.presentation

import android.content.Context
import android.content.SharedPreferences
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.model.BasketProductDTOForShared
import com.velbetec.gambitandroid.model.Products
import com.google.gson.Gson
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.properties.Delegates

class BasketClass(var ctx: Context) {
    init {
       App.appComponent.inject(this)
    }

    @Inject
    lateinit var analytics: Analytics

    val APP_PREFERENCES             = "table"

    var basketGoods by Delegates.observable(arrayListOf<Products>()) { property, oldValue, newValue ->
    }

    var appSharedPrefs: SharedPreferences = ctx.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    var counterSubjectPlus          = PublishSubject.create<Products>()
    var counterSubjectDelete          = PublishSubject.create<Products>()

    fun getSharedProductsIds(): List<Int> {
        val gson = Gson()
        val json: String = appSharedPrefs.getString("basketProducts", "[]")!!
        val sharedProducts = gson.fromJson<Array<BasketProductDTOForShared>>(json, Array<BasketProductDTOForShared>::class.java).toList()
        // Restored products carry only id, count and modification id; every other field is an
        // empty or zero placeholder.
        basketGoods = ArrayList(sharedProducts.map { Products(it.id, "", "", 0, 0, "", null, false, null, it.count, -1, "", it.modificationId) })
        return sharedProducts.map { it.id }
    }

    private fun saveToShared() {
        val gson = Gson()
        val productsIds = basketGoods.map { BasketProductDTOForShared(it.id, it.count, it.modificatorId) }
        val json: String? = gson.toJson(productsIds)
        appSharedPrefs.edit().putString("basketProducts", json).apply()
    }

    /**
     * Each add of a product with a modification adds exactly one unit; a plain product takes the
     * caller's count as its new total. A product without a modification matches the first line
     * with its id. If that line has a modification, it is kept as is and the product is added as a
     * separate line.
     */
    fun addProduct(product: Products) {

        val position = getCurrentPos(product)

        if (product.modificatorId != null) {
            product.count = 1
        }

        if (position == -1) {
            basketGoods.add(product)
        } else if (basketGoods[position].modificatorId != product.modificatorId) {
            basketGoods.add(product)
        } else if (product.modificatorId != null) {
            basketGoods[position].count++
        } else
            basketGoods[position].count = product.count
        refreshInAllScreens(product)

        saveToShared()

        analytics.addToBasket(product)
    }

    /**
     * Same matching as addProduct, but nothing is forced to 1: a matched line takes the caller's
     * count even when it has a modification.
     */
    fun addProduct2(product: Products) {
        val position = getCurrentPos(product)
        if (position == -1) {
            basketGoods.add(product)
        } else if (basketGoods[position].modificatorId != product.modificatorId) {
            basketGoods.add(product)
        } else
            basketGoods[position].count = product.count
        refreshInAllScreens(product)

        saveToShared()

        analytics.addToBasket(product)
    }

    /**
     * The caller passes the already lowered count; at zero the line is removed and announced on
     * the delete subject.
     */
    fun minusProduct(product: Products) {
        val position = getCurrentPos(product)
        if (position != -1) {
            if (product.count == 0) {
                basketGoods.removeAt(position)
                counterSubjectDelete.onNext(product)
            }
            else
                basketGoods[position].count = product.count
            refreshInAllScreens(product)

            saveToShared()
        }
    }

    /**
     * For a product with a modification, this method lowers the stored line itself. It then sets
     * product.count to the sum over all lines with that id. For example, with lines of 2 and 1 for
     * one id, lowering the 1 removes that line and product.count becomes 2.
     */
    fun minusProduct2(product: Products) {
        val position = getCurrentPos(product)
        if (position != -1) {
            if (product.modificatorId != null) {
                if (basketGoods[position].count == 0) {
                    basketGoods.removeAt(position)
                    counterSubjectDelete.onNext(product)
                } else {
                    basketGoods[position].count--
                    if (basketGoods[position].count == 0) {
                        basketGoods.removeAt(position)
                        counterSubjectDelete.onNext(product)
                    }
                }
                // total count of this product over all its modifications
                var count = 0
                for (basketProduct in basketGoods) {
                    if (basketProduct.id == product.id) count += basketProduct.count
                }
                product.count = count
            } else {
                if (product.count == 0) {
                    basketGoods.removeAt(position)
                    counterSubjectDelete.onNext(product)
                } else
                    basketGoods[position].count = product.count
            }
            refreshInAllScreens(product)

            saveToShared()

        }
    }

    /**
     * Each product is set to 0 and published before the list is dropped, so subscribers see count
     * 0; storage then holds "[]".
     */
    fun clearBasket() {
        for (product in basketGoods) {
            product.count = 0
            refreshInAllScreens(product)
        }
        basketGoods = arrayListOf()
        val gson = Gson()
        val json: String? = gson.toJson(basketGoods)
        appSharedPrefs.edit().putString("basketProducts", json).apply()

    }

    private fun refreshInAllScreens(products: Products) {
        counterSubjectPlus.onNext(products)
    }

    /**
     * With a modification id, the first loop pass hands off to an exact (modification, id) search.
     * Without one, the first line with the same id wins. An empty basket returns -1.
     */
    private fun getCurrentPos(products: Products): Int {
        for (i in 0 until basketGoods.size) {
            if (products.id == basketGoods[i].id && (products.modificatorId == null)) {
                return i
            }
            if (products.modificatorId != null) {
                return searchPosByModId(products.modificatorId!! , products.id)
            }
        }
        return -1
    }

    private fun searchPosByModId(modId: String, id: Int): Int {
        for (i in 0 until basketGoods.size) {
            if (modId == basketGoods[i].modificatorId && id == basketGoods[i].id) {
                return i
            }
        }
        return -1
    }


    /**
     * Only the first line with this id counts; other modifications of the same product are not
     * added.
     */
    fun getCountGoodsFromBasket(id: Int): Int {
       return basketGoods.firstOrNull{ it.id == id }?.count ?: 0
    }

    /**
     * Sum of price × count over all lines.
     */
    fun getPrice(): Int{
        var basketPrice = 0
        basketGoods.forEach {
            basketPrice += it.price * it.count
        }
        return basketPrice
    }

}
