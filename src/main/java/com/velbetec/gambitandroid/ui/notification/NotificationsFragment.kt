/*
 * Shows a paged list of notifications and sends taps to banner, product or category screens. The
 * presenter delivers the first page through show and later pages through showPaging. The scroll
 * listener asks for the next page only when the last child reaches the bottom edge and the
 * isLoadingData, isLastPage and isNoInternet flags all allow it. While a page loads, a placeholder
 * item sits at the end of notificationList. After a non-empty first page, handler redraws the list
 * every minute until onDestroy.
 */
package com.velbetec.gambitandroid.ui.notification

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.Data
import com.velbetec.gambitandroid.model.NotificationModel
import com.velbetec.gambitandroid.ui.adapters.NotificationAdapter
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerActivity
import com.velbetec.gambitandroid.ui.detail_good_activity.ActivityDetailProduct
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_notifications.*
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class NotificationsFragment : MvpAppCompatFragment(), NotificationView {
    var pagingPage = 1

    private val adapterNotification: NotificationAdapter by lazyOf(NotificationAdapter())
    private val notificationList = arrayListOf<NotificationModel>()
    var isLoadingData = false
    var isLastPage = false

    @InjectPresenter
    lateinit var presenter: NotificationPresenter

    @Inject
    lateinit var api: DataManager

    @ProvidePresenter
    fun providePresenter() = NotificationPresenter(api)

    var isNoInternet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before super.onCreate, because providePresenter reads the lateinit
        // api, and reading it before injection would throw.
        App.appComponent.notificationComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecycler()
        // Promotion id wins over product id, and category is the fallback. For example, if both
        // promotion and product ids are non-empty, the banner screen opens.
        adapterNotification.setClickNavigateAction { productId, categoryId, promotionId ->
            when {
                !promotionId.isNullOrEmpty() -> {
                    navigateToDetailBanner(promotionId)
                }
                !productId.isNullOrEmpty() -> {
                    navigateToDetailProduct(productId)
                }
                else -> {
                    (activity as MainActivity).navigateToCategory(categoryId)
                }

            }
        }
    }

    private fun navigateToDetailBanner(promotionId: String) {
        startActivity(
            DetailBannerActivity.startBannerDetail(
                context!!,
                null,
                promotionId,
                true
            )
        )
    }

    private fun navigateToDetailProduct(productId: String) {
        startActivity(
            ActivityDetailProduct.startProductDetailActivity(
                context!!, productId
            )
        )
    }

    private fun initRecycler() {
        recNotification.adapter = adapterNotification
        recNotification.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once the last item is fully scrolled into view
                if (recNotification != null &&
                    recNotification.getChildAt(recNotification.childCount - 1).bottom - (recNotification.height + recNotification.scrollY) == 0
                    && !isLoadingData && !isLastPage && !isNoInternet) {
                    // The flag is set before the request so that later scroll events cannot ask
                    // for the same page again; showPaging clears it.
                    isLoadingData = true
                    showProgressBarInListGoods()
                    // The page number is raised before the request, for example from 1 to 2.
                    // showPaging undoes this when an empty result comes from a no-internet case.
                    incrementPageForPaging()
                    presenter.getPaging(pagingPage)
                }
            }
        })
    }

    private fun showProgressBarInListGoods() {
        // The same list instance is submitted again, so notifyDataSetChanged forces a full redraw
        // to show the appended placeholder.
        notificationList.add(itemForShowLoader)
        adapterNotification.submitList(notificationList)
        adapterNotification.notifyDataSetChanged()
    }

    private fun incrementPageForPaging() {
        pagingPage++
    }

    override fun show(array: ArrayList<NotificationModel>) {
        // An empty first page only shows the whileNull placeholder and schedules no refresh.
        if (array.isNullOrEmpty()) whileNull.visibility = View.VISIBLE
        else {
            notificationList.addAll(array)
            whileNull.visibility = View.GONE
            adapterNotification.submitList(notificationList)

            // Refresh the list every minute
            runnable = object : Runnable {
                override fun run() {
                    adapterNotification.notifyDataSetChanged()
                    handler.postDelayed(this, 60000)
                }
            }
            // Pending callbacks are cleared first, so repeated show calls keep a single refresh
            // loop.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(runnable, 60000)
        }
    }

    override fun onDestroy() {
        // Stops the refresh loop so the runnable no longer touches the adapter once the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    lateinit var runnable: Runnable
    val handler = Handler()

    /**
     * The loader placeholder is appended while a page loads and taken out again by showPaging.
     */
    val itemForShowLoader = NotificationModel(-1, "", "", "", "", Data(null, null, null))

    override fun showProgress() {
        noInternetContainer.visibility = View.GONE
        contProgres.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        contProgres.visibility = View.GONE
    }

    override fun hideNoInternet() {
        noInternetContainer.visibility = View.GONE
    }

    override fun showPaging(list: List<NotificationModel>, isFromNoInternet: Boolean) {
        // The placeholder is removed before new items are appended, so it never stays in the
        // middle of the list.
        notificationList.remove(itemForShowLoader)

        // An ordinary empty result marks the last page and stops further requests. A no-internet
        // empty result rolls the page back instead, for example 3 to 2, so the next scroll retries
        // page 3.
        if (list.isNullOrEmpty()){
            if (!isFromNoInternet)
                isLastPage = true
            else
                pagingPage--
        }
        else{
            for (item in list)
                notificationList.add(item)}

        adapterNotification.submitList(notificationList)
        adapterNotification.notifyDataSetChanged()
        isLoadingData = false
    }

    override fun showNoInternet() {
        noInternetContainer.visibility = View.VISIBLE
    }
}
