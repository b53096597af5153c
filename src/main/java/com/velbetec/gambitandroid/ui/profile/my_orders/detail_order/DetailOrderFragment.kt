/*
 * Shows one past order. It reads the order id from the navigation arguments, asks the presenter to
 * load that order, and draws the presenter's callbacks into a goods list, a cutlery list and a
 * header with line count, total and order number. The loaded items are kept in listProduct, and
 * the repeat-order dialog later copies them into the basket before it opens the basket screen. The
 * presenter is built from the injected api, so injection in onCreate must come before anything
 * asks for a presenter. Every resume after the first reloads the order.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order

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
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.MyOrdersModel
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.ProductsOrder
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.ui.profile.my_order.detail_order.DetailOrderPresenter
import com.velbetec.gambitandroid.ui.adapters.CutleryOrderAdapter
import com.velbetec.gambitandroid.ui.adapters.OrderGoodsAdapter
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import java.text.NumberFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_detail_order.*
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DetailOrderFragment : MvpAppCompatFragment(), DetailOrderView {

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var basket: BasketClass

    @InjectPresenter
    lateinit var presenter: DetailOrderPresenter

    /**
     * Moxy calls this when it needs a new presenter. It reads api, which is set only after the
     * component has injected this fragment.
     */
    @ProvidePresenter
    fun providePresenter() = DetailOrderPresenter(api)

    var selectPosition = 0
    private val goodsAdapter by lazyOf(OrderGoodsAdapter())
    private val cutleryAdapter by lazyOf(CutleryOrderAdapter())

    /**
     * Lets onResume skip the first resume, because onViewCreated already starts the first load.
     */
    var isFirst = true

    // Reload the order when coming back to this screen, but not on the first show
    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            presenter.getProducts(idOrder)
        }
        isFirst = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because Moxy's fragment delegate sets up presenters
        // there, and providePresenter needs api.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        selectPosition = args.position
        // idOrder is used for every load and for the comment screen. args reads and checks the
        // fragment's arguments the first time it is accessed.
        idOrder = args.idProduct
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail_order, container, false)
    }

    /**
     * Filled from the first loaded order and shared by the goods adapter, the header count and the
     * repeat-order dialog.
     */
    val listProduct = ArrayList<ProductsOrder>()
    val args: DetailOrderFragmentArgs by navArgs()
    var idOrder = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load. Results come back through showProduct and the progress and error
        // methods below.
        presenter.getProducts(idOrder)
        initCutlery()
        initProduct()
        toolbarInitNavigationButton()

        btnAddToBasket.setOnClickListener {
            dialogClear()
        }
        textComment.setOnClickListener {
            findNavController().navigate(
                DetailOrderFragmentDirections.actionDetailOrderFragmentToCommentFragment(
                    idOrder
                )
            )
        }
    }

    private fun dialogClear() {
        // context!! throws if the fragment is no longer attached.
        val dialog = Dialog(context!!)
        dialog.setContentView(R.layout.fragment_order_to_basket)
        dialog.show()
        // Removes the default dialog background, so only the layout's own background is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val clearDismis: Button = dialog.findViewById(R.id.clearBtn)
        val clearYes: Button = dialog.findViewById(R.id.clearBtnYesBtn)

        clearDismis.setOnClickListener {
            dialog.dismiss()
        }

        // Replace the basket content with the items of this order
        clearYes.setOnClickListener {
            basket.clearBasket()
            listProduct.forEach { item ->
                basket.addProduct(
                    Products(
                        id = item.id.toInt(),
                        name = item.name,
                        image = item.image,
                        // sum is the line's total; the basket multiplies the unit price by count
                        price = item.sum / item.quantity,
                        oldPrice = 0,
                        description = null,
                        nutritionFacts = null,
                        modificator = null,
                        count = item.quantity,
                        categoryId = null,
                        categoryName = null
                    )
                )
            }

            // The basket screen opens only after every item has been added, and then the dialog
            // closes.
            startActivity(BasketActivity.startBasketActivity(context!!))
            dialog.dismiss()
        }

    }

    /**
     * Uses the default locale's currency format with no fraction digits, so an amount of 1250
     * prints without a decimal part, for example $1,250 in a US locale.
     */
    private fun getFormatNumber(number: Int): String {
        val format = NumberFormat.getCurrencyInstance()
        format.maximumFractionDigits = 0
        return format.format(number)
    }


    private fun initProduct() {
        recProducts.adapter = goodsAdapter
    }

    private fun toolbarInitNavigationButton() {
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * Shows one fixed cutlery entry that is built here rather than taken from the order.
     */
    private fun initCutlery() {
        val listCutlery = ArrayList<Products>()
        listCutlery.add(
            Products(
                0, "", "", 1, 0, "", null,
                false, null, 1, -1, "", null
            )
        )

        cutleryAdapter.submitList(listCutlery)
        recyclerCutlery.adapter = cutleryAdapter
    }

    override fun showProgress() {
        contProgres.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        contProgres.visibility = View.GONE
    }

    override fun showError() {
        noInternetContainer.visibility = View.VISIBLE
    }

    override fun hideError() {
        noInternetContainer.visibility = View.GONE
    }

    override fun showProduct(item: MyOrdersModel) {
        // Only the first result fills the list. Reloads from onResume keep the items already
        // shown, while setDetailInfo still uses the new item's total and number.
        if (listProduct.isEmpty()) listProduct.addAll(item.items)
        goodsAdapter.submitList(listProduct)

        setDetailInfo(item)
    }

    /**
     * Shows a short toast, then leaves the screen through the activity's back handling.
     */
    override fun goToBack() {
        Toast.makeText(requireActivity(), "Заказ удален", Toast.LENGTH_SHORT).show()
        activity?.onBackPressed()
    }


    private fun setDetailInfo(item: MyOrdersModel) {
        // Counts order lines, not units: two lines with quantities 3 and 1 give 2.
        textAllGoodsCount.text = "${listProduct.size} товара"
        textAllGoodsPrice.text = getFormatNumber(item.sum)
        textTitleFavorite.text = "Заказ № ${item.number}"
    }
}
