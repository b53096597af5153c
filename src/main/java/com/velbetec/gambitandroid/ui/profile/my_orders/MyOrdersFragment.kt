/*
 * Shows the user's order history as a list. MyOrdersPresenter drives it through the MyOrdersView
 * calls, and the same layout holds the progress, no-internet and empty-list states. Dagger fills
 * api in onCreate, Moxy then builds the presenter from it, and onViewCreated wires up the list
 * adapter, the toolbar, and the retry and menu buttons. Tapping an order navigates to its detail
 * screen with the tapped id and position.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.MyOrdersModel
import com.velbetec.gambitandroid.model.OrderHistoryModel
import com.velbetec.gambitandroid.presentation.ui.profile.my_order.MyOrdersPresenter
import com.velbetec.gambitandroid.ui.adapters.OrderHistoryAdapter
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class MyOrdersFragment : MvpAppCompatFragment() ,  MyOrdersView{

    @Inject
    lateinit var api: DataManager

    /**
     * Assigned by the presenter binder with the result of providePresenter, not by Dagger.
     */
    @InjectPresenter
    lateinit var presenter: MyOrdersPresenter

    private val arrayOrderHistory = arrayListOf<OrderHistoryModel>()
    /**
     * Created once per fragment instance, so the same adapter is reattached if the view is
     * recreated.
     */
    private val adapterOrderHistory = OrderHistoryAdapter()
    private var arrayOrders = arrayListOf<MyOrdersModel>()

    @ProvidePresenter
    fun providePresenter() : MyOrdersPresenter {
        return MyOrdersPresenter(api)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate. The Moxy fragment creates its presenters
        // there through providePresenter, which reads api, and reading an unset lateinit throws.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        initOrderHistory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerOrderHistory)
        recyclerView.adapter = adapterOrderHistory
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(requireContext().resources.getDrawable(R.drawable.divider_order_history))
        recyclerView.addItemDecoration(dividerItemDecoration)
        // The listener receives the tapped order's id and position and passes both as arguments to
        // the detail screen. Any exception from navigate is caught and dropped, which leaves this
        // screen in place.
        adapterOrderHistory.setOnClickListener { idProduct, position ->
            try {
                findNavController().navigate(MyOrdersFragmentDirections.actionMyOrdersFragmentToDetailOrderFragment(idProduct = idProduct, position = position))
            } catch (e: Exception){}
        }
        toolbarInitNavigationButton()
        setNoInternerClickListener()
        view.findViewById<Button>(R.id.btnGoToMenu).setOnClickListener {
            startActivity(MainActivity.startMainActivity(requireContext()))
        }
    }

    /**
     * The toolbar's back icon finishes the whole activity rather than popping the navigation
     * stack.
     */
    private fun toolbarInitNavigationButton(){
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener{
            requireActivity().finish()
        }
    }
    private fun initOrderHistory(){
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
        arrayOrderHistory.add(OrderHistoryModel(id = 1, price = "", date = "", orders = ""))
    }

    override fun showProgress() {
        // Hiding the no-internet container first means a retry swaps the error screen for the
        // spinner; in this class only this method hides that container.
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.contProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgress).visibility = View.GONE
    }

    override fun showNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.VISIBLE
    }

    private fun setNoInternerClickListener(){
        // Retry goes back through the presenter's getProfileData.
        requireView().findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            presenter.getProfileData()
        }
    }

    override fun showOrders(orders: List<MyOrdersModel>) {
        // The adapter always gets the latest list, while arrayOrders keeps only the first
        // non-empty one. For example, [] leaves it empty, then [a, b] fills it, and a later [c]
        // leaves it as [a, b].
        adapterOrderHistory.submitList(orders)
        if (arrayOrders.isEmpty()){
            arrayOrders.addAll(orders)
        }
        if (orders.isEmpty()){
            // INVISIBLE keeps the list's space in the layout while the empty-state view is shown.
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView4).visibility = View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.nothingToShow).visibility = View.VISIBLE
        } else {
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView4).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.nothingToShow).visibility = View.GONE
        }
    }



}
