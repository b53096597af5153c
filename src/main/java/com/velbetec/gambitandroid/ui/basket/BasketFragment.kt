/*
 * Runs the shopping basket screen. BasketPresenter calls the BasketView methods with the server's
 * copy of the basket, remote products, delivery terms and resale suggestions, and the fragment
 * merges these into the injected BasketClass. Plus and minus taps in the adapters change
 * BasketClass and then recompute the subtotal, item count and checkout button text through
 * refreshAllPriceAndCount. goodsArray starts as the same list object as basket.basketGoods, so
 * changes the basket makes in place show up in both. The cutlery count is kept in
 * PreferenceStorage and is passed, with the verified flag, to checkout navigation.
 */
package com.velbetec.gambitandroid.ui.basket

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.Modificator
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.ui.basket.BasketPresenter
import com.velbetec.gambitandroid.ui.adapters.BasketAdapter
import com.velbetec.gambitandroid.ui.adapters.BeforeProductAdapter
import com.velbetec.gambitandroid.ui.adapters.CutleryAdapter
import com.velbetec.gambitandroid.ui.base.BaseFragment
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class BasketFragment : BaseFragment(), BasketView, GetModifierListener {

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var basket: BasketClass

    @Inject
    lateinit var sPref: PreferenceStorage

    @Inject
    lateinit var analytics: Analytics

    /**
     * Basket subtotal, recomputed in refreshAllPriceAndCount as the sum of price × count; delivery
     * is not included.
     */
    var price = 0

    private val goodsAdapter by lazy { BasketAdapter() }
    private val cutleryAdapter by lazy { CutleryAdapter() }
    private val beforeAdapter by lazy { BeforeProductAdapter() }

    /**
     * Delivery fee actually charged. showDeliveryPrice sets it to deliveryCost, and
     * refreshAllPriceAndCount sets it to 0 once price reaches minimalSumForFreeDelivery. For
     * example, cost 150, minimum 1000 and price 1200 give 0.
     */
    var deliveryPriceText = 0
    var deliveryCost = 0
    var minimalSumForFreeDelivery = 0

    /**
     * showProduct and dialogClear reassign this, after which it may stop being the basket's own
     * list object.
     */
    var goodsArray = ArrayList<Products>()

    var isVerifiedClient = false

    /**
     * Used only as a lookup table from product id to modificator in getModificatorByIdProduct.
     */
    private var remoteProducts = ArrayList<Products>()

    @InjectPresenter
    lateinit var presenter: BasketPresenter

    @ProvidePresenter
    fun providePresenter() = BasketPresenter(api, basket, analytics, sPref)

    override fun setRemoteProducts(remoteProductsFromApi: ArrayList<Products>) {
        remoteProducts = remoteProductsFromApi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that providePresenter and the rest of onCreate find api, basket,
        // analytics and sPref set; reading a lateinit field before it is set throws.
        App.appComponent.basketComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        goodsArray = basket.basketGoods
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_basket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnGoToMenu).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<Button>(R.id.btnAddToBasket).setOnClickListener {

            // The analytics event is logged before navigation, using the current price and fee.
            setLogEventBeginCheckout()

            view.findNavController().navigate(
                BasketFragmentDirections.actionBasketFragmentToCheckoutFragment(
                    isVerifiedClient,
                    cutleryAdapter.countCutlery,
                    null
                )
            )
        }

        requireView().findViewById<TextView>(R.id.textCutleryCount).text =
            sPref.cutlery.toString()
        // The adapter's counter starts from the saved value so plus and minus continue from it.
        // Each change then updates the label and writes the new value back to sPref.
        cutleryAdapter.countCutlery = sPref.cutlery

        cutleryAdapter.setOnPlusBasketClickListener {
            requireView().findViewById<TextView>(R.id.textCutleryCount).text = it.toString()
            sPref.cutlery = it
        }

        cutleryAdapter.setOnMinusBasketClickListener {
            requireView().findViewById<TextView>(R.id.textCutleryCount).text = it.toString()
            sPref.cutlery = it
        }
    }

    private fun setLogEventBeginCheckout() {
        // Reports subtotal plus the charged fee. For example, price 800 with a fee of 150 reports
        // 950, while a fee zeroed by the free-delivery threshold adds nothing.
        analytics.beginCheckout(price + if (deliveryPriceText > 0) deliveryPriceText else 0)
    }

    override fun showProduct(array: ArrayList<Products>) {

        if (array.isNotEmpty()) {

            // Taken only when goodsArray is empty while basket.basketGoods still has items. The
            // stored counts are copied into the server list, which then becomes the basket's list,
            // and goodsArray is pointed at it.
            if (goodsArray.isEmpty() && basket.basketGoods.size > 0) {
                setCountProductFromBasket(array)
                basket.basketGoods = ArrayList()
                // map copies the list but not the Products, so the basket and the server array
                // share the same objects.
                basket.basketGoods = array.map { it }.toCollection(ArrayList())
                goodsArray = basket.basketGoods
            }

            // Attaches to each product the modificator of the remote product with the same id, or
            // null if none matches.
            for (i in goodsArray.indices) {
                goodsArray[i].modificator = getModificatorByIdProduct(goodsArray[i].id)
            }

            hideNull()
            refreshAllPriceAndCount()
            initBasketAdapter()

            // The list holds one placeholder Products built with sPref.cutlery among its
            // arguments, so the cutlery adapter shows a single row.
            val cutlery = ArrayList<Products>().apply {
                add(
                    Products(
                        0,
                        "",
                        "",
                        1,
                        1,
                        "",
                        null,
                        false,
                        null,
                        sPref.cutlery,
                        -1,
                        "",
                        null
                    )
                )
            }

            cutleryAdapter.submitList(cutlery)

            requireView().findViewById<RecyclerView>(R.id.recСutlery).adapter =
                cutleryAdapter

            requireView().findViewById<RecyclerView>(R.id.recBasket)
                .adapter = goodsAdapter

            initToolbar()

            // Each basket delete event re-submits goodsArray and switches to the empty state once
            // it has no items. Errors are ignored, and the subscription is held in
            // presenter.compositeDisposable.
            presenter.compositeDisposable +=
                basket.counterSubjectDelete
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        goodsAdapter.submitList(goodsArray)
                        // The same list object is re-submitted, which a diffing adapter would
                        // treat as unchanged, so a full refresh forces a redraw.
                        goodsAdapter.notifyDataSetChanged()

                        if (goodsArray.size == 0) {
                            showNull()
                        }
                    }, {

                    })

        } else {
            showNull()
        }
    }

    private fun getModificatorByIdProduct(quantityId: Int): Modificator? {

        // Linear search in which the first product with a matching id wins.
        for (i in remoteProducts.indices) {
            if (remoteProducts[i].id == quantityId) {
                return remoteProducts[i].modificator
            }
        }

        return null
    }

    /**
     * For each basket item, every server item with the same id and modification takes that item's count.
     */
    private fun setCountProductFromBasket(array: ArrayList<Products>) {
        // Compares every basket entry with every server entry. A later basket entry that matches
        // the same server item overwrites the earlier count, and an exception for a pair leaves
        // that count unchanged.
        for (i in 0 until basket.basketGoods.size) {
            for (j in array.indices) {
                try {
                    if (basket.basketGoods[i].id == array[j].id && basket.basketGoods[i].modificatorId == array[j].modificatorId) {
                        array[j].count = basket.basketGoods[i].count
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun initBasketAdapter() {
        // basket.basketGoods is the same list as goodsArray after onCreate or the branch in
        // showProduct.
        goodsAdapter.submitList(basket.basketGoods)

        goodsAdapter.setOnMinusBasketClickListener { product, _ ->
            setMinusProductBasket(product)
        }

        goodsAdapter.setOnPlusBasketClickListener { product, _ ->
            product.categoryName = "cart"
            setPlusProductBasket(product)
        }
    }

    private fun setPlusProductBasket(product: Products) {
        // The basket is changed first, then the list is redrawn and the totals are recomputed from
        // goodsArray; the minus path follows the same order.
        basket.addProduct2(product)
        goodsAdapter.notifyDataSetChanged()
        refreshAllPriceAndCount()
    }

    private fun setMinusProductBasket(product: Products) {
        basket.minusProduct(product)
        goodsAdapter.notifyDataSetChanged()
        refreshAllPriceAndCount()
    }

    override fun setVerifieClient(isVerifiedClient: Boolean) {
        this.isVerifiedClient = isVerifiedClient
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.basket_clear_button)
        toolbarInitNavigationButton()

        // Every menu item opens the clear confirmation, and the click is reported as not consumed.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            dialogClear()
            return@setOnMenuItemClickListener false
        }

    }

    private fun toolbarInitNavigationButton() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }
    }

    private fun dialogClear() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.fragment_clear_basket)

        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.findViewById<Button>(R.id.clearBtn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<Button>(R.id.clearBtnYesBtn).setOnClickListener {
            // goodsArray becomes a new empty list instead of being cleared in place, and the
            // basket is emptied separately. The refresh then takes the empty branch, which shows
            // the empty state.
            goodsArray = ArrayList()
            basket.clearBasket()
            removeBasketBtnInToolbar()
            goodsAdapter.submitList(goodsArray)
            goodsAdapter.notifyDataSetChanged()
            refreshAllPriceAndCount()
            showNull()
            dialog.dismiss()
        }

    }

    private fun removeBasketBtnInToolbar() {
        // removeAllViewsInLayout also drops the toolbar's navigation button view, so that button
        // is set up again.
        requireView().findViewById<Toolbar>(R.id.toolbar).removeAllViewsInLayout()
        toolbarInitNavigationButton()
    }

    override fun showDeliveryPrice(deliveryCost: Int, minimalSumForFreeDelivery: Int) {
        // The full cost is stored first; the refresh may then zero it. With an empty basket the
        // refresh takes the empty branch, so the full cost stays.
        deliveryPriceText = deliveryCost
        this.deliveryCost = deliveryCost
        this.minimalSumForFreeDelivery = minimalSumForFreeDelivery
        refreshAllPriceAndCount()
    }

    private fun showNull() {
        // Hides the content and the checkout button, shows the empty container, and removes the
        // clear menu.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnAddToBasket).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.containerNull).visibility = View.VISIBLE
        removeBasketBtnInToolbar()
    }

    private fun hideNull() {
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnAddToBasket).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.containerNull).visibility = View.GONE
    }

    override fun showProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgres).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgres).visibility = View.GONE
    }

    override fun onBackPressed() {}

    override fun hideNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.GONE
    }

    override fun showNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            // Retries with the basket ids joined by joinToString's default ", " separator; for
            // example, ids 3 and 7 give "3, 7".
            presenter.getBasket(basket.basketGoods.map { it.id }.joinToString())
        }
    }

    override fun showSellingProducts(array: List<Products>) {
        // The list is new, but its Products are the caller's objects, so setting categoryName to
        // "resale" changes the caller's items too.
        val newArray = ArrayList<Products>()
        newArray.addAll(array)
        for (i in newArray) {
            i.categoryName = "resale"
        }

        beforeAdapter.submitList(newArray)
        requireView().findViewById<RecyclerView>(R.id.recBeforeSale).adapter = beforeAdapter
        beforeAdapter.setOnPlusBasketClickListener { product, i ->
            setPlusProductBasket(product)
        }

        beforeAdapter.setAddToBasketBeforeAdapterClickListener {
            // The modifiers sheet opens only when the modificator has both a name and
            // modifications; otherwise the tap does nothing here.
            it.modificator?.name?.let { name ->
                it.modificator?.modifications?.let { modifications ->
                    ModifiersOfProductFragment(
                        modifications,
                        name
                    ).show(childFragmentManager, "")
                }
            }
        }
    }

    override fun getModifier(modificationId: String) {
        // Forwards the chosen modification id to the callback set by the resale adapter; if that
        // callback is null, nothing happens.
        beforeAdapter.clickFromModifiersToBeforeProductsAdapter?.invoke(modificationId)
    }

    private fun refreshAllPriceAndCount() {
        // Starts again from 0 every time; for example, items 250×2 and 300×1 give 800.
        price = 0
        for (i in goodsArray.indices) {
            price += goodsArray[i].price * goodsArray[i].count
        }

        if (goodsArray.isEmpty()) {
            showNull()
        } else {
            deliveryPriceText =
                if (price >= minimalSumForFreeDelivery) 0 else deliveryCost
            requireView().findViewById<TextView>(R.id.textAllGoodsPrice).text =
                getFormatNumber(this.price)
            // The plural form is chosen by the total number of units, not by the number of lines;
            // for example, counts 2 and 1 give 3.
            requireView().findViewById<TextView>(R.id.textAllGoodsCount).text =
                resources.getQuantityString(
                    R.plurals.count_product_in_basket,
                    getCountGoods(),
                    getCountGoods()
                )
            requireView().findViewById<Button>(R.id.btnAddToBasket).text =
                getString(R.string.checkout_for_btn_title, getFormatNumber(price))
        }
    }

    private fun getCountGoods(): Int {
        var count = 0
        for (i in goodsArray.indices) {
            count += goodsArray[i].count
        }
        return count
    }

    private fun getFormatNumber(number: Int): String {
        // Symbol and grouping follow the device's default locale, and fraction digits are turned
        // off so whole amounts show without decimals.
        val format = NumberFormat.getCurrencyInstance()
        format.maximumFractionDigits = 0
        return format.format(number)
    }
}
