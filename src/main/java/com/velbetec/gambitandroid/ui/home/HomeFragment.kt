/*
 * Runs the home screen: a looping banner pager, category tabs that stick to the top while
 * scrolling, a paged product list, a timed promo carousel, a basket summary bar and an
 * active-order card. The presenter pushes data in through the HomeView callbacks, and each
 * callback copies it into fields such as arrayGoods, promoProductsList and arrayBanner before
 * rebinding adapters. Tapping a product slides a detail ViewPager up over those same lists, and
 * closeViewPager slides it back down. Basket and favorite changes arrive through Rx subjects,
 * while three Handler fields and a CountDownTimer drive banner, promo, bottom-bar and order-timer
 * timing on the main thread.
 */
package com.velbetec.gambitandroid.ui.home

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import coil.load
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.GetModifierListenerForPromoProducts
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.ActiveOrder
import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.PromoProducts
import com.velbetec.gambitandroid.model.Promotions
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.CircularViewPagerHandler
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.banner_adapter.MyBannerAdapter
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.velbetec.gambitandroid.presentation.ui.home.HomePresenter
import com.velbetec.gambitandroid.presentation.util.CirclePageIndicator
import com.velbetec.gambitandroid.presentation.util.LockableNestedScrollView
import com.velbetec.gambitandroid.presentation.util.extensions.addOnWindowFocusChangeListener
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.ui.adapters.ActionGoodsAdapter
import com.velbetec.gambitandroid.ui.adapters.GoodsTabAdapter
import com.velbetec.gambitandroid.ui.adapters.ProductAdapter
import com.velbetec.gambitandroid.ui.adapters.TabGoodsDetailAdapter
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerActivity
import com.velbetec.gambitandroid.ui.base.BaseFragment
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.ui.detail_good.PagerAdapterDetailProduct
import com.velbetec.gambitandroid.ui.detail_good.ViewPagerListener
import com.velbetec.gambitandroid.ui.detail_good_activity.ActivityDetailProduct
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragmentForPromoProducts
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrderActivity
import com.velbetec.gambitandroid.ui.search.SearchActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.text.NumberFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Moxy view for HomePresenter, and also the receiver of modifier choices from the modifier dialogs
 * and of scroll events from the lockable outer scroll view. Most view access goes through the
 * private findViewById below, so it yields null once the fragment's view is gone.
 */
class HomeFragment : BaseFragment(), HomeView, View.OnClickListener, GetModifierListener,
    GetModifierListenerForPromoProducts, LockableNestedScrollView.OnScrollListener {
    /**
     * Filled by Moxy using providePresenter, and shared by all callbacks that request catalog,
     * paging, promo and timing data.
     */
    @InjectPresenter
    lateinit var presenter: HomePresenter

    /**
     * Reads the injected dataManager, basket, favorite and sPrefs fields, so injection in onCreate
     * has to happen before anything asks for the presenter.
     */
    @ProvidePresenter
    fun providePresenter(): HomePresenter {
        return HomePresenter(dataManager, basket, favorite, sPrefs)
    }

    /**
     * Count-up timer for the active-order card; it is recreated by startOrderTimer and cancelled
     * in onPause and showActiveOrder.
     */
    private var orderTimer: CountDownTimer? = null
    /**
     * Set from the first tick and cleared in onPause, so onResume restarts the order timer only
     * after a pause has stopped it.
     */
    private var isStartOrderTimer = false
    /**
     * Creation time of the active order, parsed in launchOrderTimer; while it is null,
     * startOrderTimer does nothing.
     */
    private var orderDateTime: LocalDateTime? = null
    private var localDateTime: LocalDateTime? = null

    /**
     * Tab strip above the detail pager; its pos is kept in step with the pager page by
     * onPageSelected and initViewPagerTabs.
     */
    val adapterTabViewPager = TabGoodsDetailAdapter()
    /**
     * True while the detail pager is slid up. While it is set, initDetailViewPager and
     * initViewPagerForPromoProducts leave the pager adapter alone, so the open pager is not
     * rebuilt under the user.
     */
    var isOpenViewPager: Boolean = false
    /**
     * Built over arrayGoods or arrayGoodsFromPromo; it is replaced only while the detail pager is
     * closed.
     */
    lateinit var pagerAdapter: PagerAdapterDetailProduct


    /**
     * Resets the bottom navigation translation; closeViewPager posts it after a delay when the
     * slide-away animation has not ended yet.
     */
    private lateinit var runnableBottomSheetAnimation: Runnable
    /**
     * Tracks whether the bottom navigation has finished sliding away, so closeViewPager can reset
     * it at once or after a delay.
     */
    var isAnimationEnd = false
    private var handlerBottomSheetAnimation = Handler()
    private var isFirstHandler = true

    lateinit var recyclerTabsDetailProduct: RecyclerView
    var positionY = 0
    /**
     * Emits false when the flying product image starts or the pager closes, and true when the
     * image reaches its end spot.
     */
    var imgEndAnimSubject: PublishSubject<Boolean> = PublishSubject.create()

    lateinit var adapterProducts: ProductAdapter
    lateinit var adapterPromoProducts: ActionGoodsAdapter

    /**
     * Blocks the banner runnable from turning pages while true; it is set during drags and in
     * onPause, and cleared on resume and idle.
     */
    var isPause = true
    var currentItemBanner = -1
    /**
     * Banner pages handed to the banner adapter; once filled, showBanner keeps it, so later banner
     * lists do not replace it.
     */
    var arrayBanner = ArrayList<Promotions>()
    var promoProductsList = ArrayList<PromoProducts>()

    var arrayImageBasket = ArrayList<String>()
    private var arrayImageView = ArrayList<ImageView>()

    /**
     * Main-thread handler that runs bannerRunnable every 3000 ms while it is queued.
     */
    var handler: Handler = Handler()
    private lateinit var bannerRunnable: Runnable
    lateinit var adapter: MyBannerAdapter

    val PAYLOAD_NAME = "PAYLOAD_NAME"
    val PAYLOAD_AGE = "PAYLOAD_AGE"

    /**
     * Index of the selected category tab, restored when the tab strip is scrolled after categories
     * arrive.
     */
    private var selectTabPosition = 0

    /**
     * Next page to request; it is reset to 1 on every tab switch and raised by one before each
     * paging request.
     */
    private var pagingPage = 1
    /**
     * Set when a response holds fewer than 20 products, or when a page comes back empty; while
     * true, onScroll requests no more pages.
     */
    private var isLastPage = true
    /**
     * Guards onScroll from starting a second page request while one is in flight; cleared by
     * showPaging and the no-internet callbacks.
     */
    private var isLoadingData = false
    /**
     * Category whose products are shown; -1 means none yet, and showCategories then picks the
     * first category.
     */
    private var tabId = -1
    /**
     * Placeholder row added to arrayGoods during a page load so the adapter can show a loader, and
     * removed again in showPaging.
     */
    private val itemForShowLoader =
        Products(-1, "", "asdasd", -1, -1, "", null, false, null, -1, -1, "", null)

    /**
     * Category tab adapter; tab clicks go to goToTabId unless the tapped id is already the current
     * tabId.
     */
    private val adapterTab = GoodsTabAdapter()
    var categories = ArrayList<Categories>()
    /**
     * Page the detail pager starts on; set in animateUpViewPager and passed to each newly built
     * pager adapter.
     */
    var currentViewpagerItem = -1

    /**
     * Index in categories of the current tab, used to stamp categoryName on the loaded products.
     */
    private var selectCategoryPosition = 0
    /**
     * Holds the favorite subscriptions made in onCreate; cleared in onDestroy.
     */
    private var disposable = CompositeDisposable()
    /**
     * While true, onScroll starts no paging request.
     */
    private var isNoInternet = false
    /**
     * True until the first showProduct finishes; onResume skips promo refresh and banner restart
     * on the first resume.
     */
    var isFirst = true

    /**
     * Screen position of the large animation image, captured on the first showProduct.
     */
    private var endLocation = IntArray(2)
    /**
     * Width in pixels of a product list image, captured once and used for the scale of the image
     * flight.
     */
    var widthImage: Int = 0
    /**
     * True when the detail pager shows arrayGoods, false when it shows arrayGoodsFromPromo;
     * onPageSelected uses it to pick the list.
     */
    private var productListOrPromoList: Boolean = true

    /**
     * Outer-scroll offset at which the tab strip sticks; measured on window focus from the bottom
     * of constraintLayout2.
     */
    private var stickLayoutTop = 0
    private lateinit var listCategories: List<Categories>
    /**
     * Set after the first category list arrives; showNoInternet then also shows the goods loader.
     */
    private var isBannerAndCategoriesLoaded = false
    lateinit var runnableText: Runnable
    /**
     * Seconds per minute, used to turn promo durations and remaining seconds into minutes and
     * seconds.
     */
    private val SECONDMINUTE = 60
    /**
     * Main-thread handler that runs runnableText, the once-a-second promo countdown.
     */
    var promoHandler = Handler()

    /**
     * On every resume the order timer restarts if it was stopped and pending push targets are
     * followed. After the first load, promo data is refetched and banner auto-scroll restarts;
     * that restart is gated to Android Q because bannerStartAutoScroll calls Handler.hasCallbacks,
     * which exists only from API 29.
     */
    override fun onResume() {
        super.onResume()
        if (!isStartOrderTimer) {
            startOrderTimer()
        }
        navigateFromPushAction()
        if (!isFirst) {
            presenter.getTimeFromInternetAndPromoProduct()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bannerStartAutoScroll()
            }
        }
        if (!isFirst) {
            hideProgress()
        }
        isPause = false
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun navigateFromPushAction() {
        try {
            val productId = (activity!! as MainActivity).productId
            val categoryId = (activity!! as MainActivity).categoryId
            val promotionId = (activity!! as MainActivity).promotionId
            val allOrdersId = (activity!! as MainActivity).allOrdersId
            if (productId.isNotEmpty()) {
                hideProgress()
                hideGoodsProgress()
                this.navigateToDetailProduct(productId)
            }

            if (categoryId.isNotEmpty()) {
                // Stored even before categories arrive, so showCategories switches to this tab
                // instead of the first one.
                tabId = categoryId.toInt()
                if (categories.isNotEmpty()) {
                    goToTabId(categoryId.toInt())
                    // Tells the tab adapter which id came from the notification, then redraws all
                    // tabs.
                    adapterTab.selectIdFromNotification = categoryId.toInt()
                    adapterTab.notifyDataSetChanged()

                    // Also remembers the index, so showCategories can scroll the tab strip to it.
                    for (i in 0 until categories.size) {
                        if (categories[i].id == categoryId.toInt()) {
                            selectTabPosition = i
                            findViewById<TextView>(R.id.textTitleDetailProduct).text = categories[i].name
                        }
                    }
                }
            }
            if (promotionId.isNotEmpty()) {
                this.navigateToDetailBanner(promotionId)
            }
            if (allOrdersId.isNotEmpty()) {
                this.navigateToMyOrders()
            }
            (activity!! as MainActivity).allOrdersId = ""
            (activity!! as MainActivity).productId = ""
            (activity!! as MainActivity).promotionId = ""
        } catch (e: Exception) {
        }
    }

    /**
     * A saved token means the user is signed in and sees their orders; without one the main screen
     * is opened.
     */
    private fun navigateToMyOrders() {
        if (sPrefs.token.isNotEmpty()) {
            startActivity(MyOrderActivity.startOrderActivity(requireContext()))
        } else {
            startActivity(MainActivity.startMainActivity(requireContext()))
        }
    }

    /**
     * Opens the product detail screen by id, as given in a push.
     */
    private fun navigateToDetailProduct(productNotification: String) {
        startActivity(
            ActivityDetailProduct.startProductDetailActivity(
                requireContext(),
                productNotification
            )
        )

    }

    /**
     * Banner detail built from an already loaded promotion, used by banner taps.
     */
    private fun navigateToDetailBanner(banner: Promotions) {
        startActivity(
            DetailBannerActivity.startBannerDetail(requireContext(), banner, null, false)
        )
    }

    /**
     * Banner detail loaded by id only, used by push navigation.
     */
    private fun navigateToDetailBanner(bannerId: String) {
        startActivity(
            DetailBannerActivity.startBannerDetail(requireContext(), null, bannerId, false)
        )
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var basket: BasketClass

    @Inject
    lateinit var favorite: FavoriteClass

    /**
     * Set by this screen's own basket buttons, so the next basket emission does not re-sync counts
     * this screen already changed.
     */
    private var isFromThisBasket = false
    /**
     * Set just before this screen's own favorite toggle, so the echo from the favorite subject
     * does not flip the item a second time.
     */
    private var isFromThisFavorite = false

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var sPrefs: PreferenceStorage


    /**
     * Injection runs before super.onCreate so the injected fields exist for the presenter and for
     * the product adapter built next.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.homeComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        adapterProducts = ProductAdapter(basket, favorite, sPrefs)
        // Subscribed once per fragment instance, not per view, so favorite changes still update
        // arrayGoods while the view is rebuilt.
        this.favoriteChangeListener()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Wires the tab strip, basket bar, search, retry, share and swipe-to-refresh, and prepares the
     * banner runnable and the detail pager before any data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<RecyclerView>(R.id.recyclerTabs).adapter = adapterTab
        findViewById<ConstraintLayout>(R.id.contBasket).elevation = 0.0f

        initStickLayout()

        findViewById<ConstraintLayout>(R.id.contBasket).setOnClickListener {
            requireActivity().startActivity(BasketActivity.startBasketActivity(requireContext()))
        }

        val buttonSearch: ConstraintLayout = findViewById(R.id.searchContainer)
        buttonSearch.setOnClickListener(this)

        findViewById<ConstraintLayout>(R.id.contNoInternet).setOnClickListener(this)
        favoriteClickListener()

        // Fills the three basket thumbnails in the order setImageInBasketContainer expects.
        setImagesInArrayImageView()
        initRecyclerPromoProducts()
        // Only creates bannerRunnable; scrolling starts later, when banners arrive or the screen
        // resumes.
        initBannerAutoScroll()

        findViewById<ConstraintLayout>(R.id.backroundPrimary).visibility = View.VISIBLE
        setViewPagerChangeListener()

        initClickShareIcon()

        // A zero-length fade to alpha 0 with fillAfter hides the detail toolbar and its background
        // at once while keeping them laid out.
        val animation2 = AlphaAnimation(0.0f, 0.0f)
        animation2.duration = 0
        animation2.fillAfter = true
        findViewById<ConstraintLayout>(R.id.containerToolbarDetail).startAnimation(animation2)
        findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation2)

        // When the view is rebuilt with the detail pager still open, the toolbar is shown at full
        // alpha and the tab strip adapter is reattached.
        if (isOpenViewPager) {
            recyclerTabsDetailProduct = findViewById(R.id.recTabViewPager)
            val animation2 = AlphaAnimation(0.0f, 1.0f)
            animation2.duration = 0
            animation2.fillAfter = true
            findViewById<ConstraintLayout>(R.id.containerToolbarDetail).startAnimation(animation2)
            findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation2)
            recyclerTabsDetailProduct.adapter = adapterTabViewPager
        } else {
            // Keeps the closed detail pager 710 dp below its laid-out spot, out of view, until a
            // product tap slides it up.
            findViewById<ViewPagerListener>(R.id.viewpager).translationY =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 710f, resources.displayMetrics)
        }

        // Reloads everything and stops the banner loop; the spinner is turned off at once rather
        // than when data returns.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            presenter.getTimeFromInternetAndInit()
            handler.removeCallbacks(bannerRunnable)
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
    }



    /**
     * Called by the product modifier dialog with the chosen modification and handed to the
     * callback that ProductAdapter holds; nothing happens if the adapter has none.
     */
    override fun getModifier(modificationId: String) {
        val clickFromModifiersToProductsAdapter = adapterProducts.getClickFromModifiersToProductsAdapter()
        clickFromModifiersToProductsAdapter?.invoke(modificationId)
    }

    /**
     * Same hand-off for the promo modifier dialog, going to the promo adapter's callback.
     */
    override fun getModifierPromoProduct(modificationId: String) {
        val clickFromModifiersToProductsActionsAdapter =
            adapterPromoProducts.clickFromModifiersToProductsActionsAdapter
        clickFromModifiersToProductsActionsAdapter?.invoke(modificationId)

    }

    /**
     * Toggles favorites and, for products that carry a named modifier with a modification list,
     * opens the modifier dialog instead of adding at once. The choice comes back through
     * getModifier; products without that full modifier data do nothing here.
     */
    private fun favoriteClickListener() {
        adapterProducts.setOnFavoriteClickListener { product ->
            isFromThisFavorite = true
            if (!product.isFavorite) {
                favorite.addProduct(product)
            } else {
                favorite.deleteProduct(product)
            }
        }
        adapterProducts.setAddToBasketClickListener { product ->
            val modificator = product.modificator
            if (modificator != null) {
                val nameOfModifier = modificator.name
                if (nameOfModifier != null) {
                    val modificator1 = product.modificator
                    if (modificator1 != null) {
                        val modiForList = modificator1.modifications
                        if (modiForList != null) {
                            adapterProducts.apply {
                                ModifiersOfProductFragment(
                                    modiForList,
                                    nameOfModifier
                                ).show(childFragmentManager, "")
                            }
                        }
                    }
                }
            }

        }
    }

    private fun isRegistrationUser(): Boolean {
        val userToken = sPrefs
        return userToken.token.isNotEmpty()
    }

    /**
     * Keeps arrayGoods in step with favorite changes made elsewhere. A single change flips
     * isFavorite on each item with the same id and redraws it, unless this screen made the change;
     * the flag is reset after every emission either way. A delete-all emission clears the flag on
     * every item.
     */
    private fun favoriteChangeListener() {
        disposable += favorite.refreshSubjectFavorite
            .subscribe { products ->
                if (!isFromThisFavorite) {
                    for ((i2, product) in arrayGoods.withIndex()) {
                        if (products.id == product.id) {
                            arrayGoods[i2].isFavorite = !arrayGoods[i2].isFavorite
                            // Closes any open swipe row before the item is redrawn.
                            adapterProducts.getSwipePrev()?.reset()
                            adapterProducts.notifyItemChanged(i2)
                        }
                    }
                }
                isFromThisFavorite = false
            }
        disposable += favorite.counterSubjectDeleteFavorite
            .subscribe { it ->
                arrayGoods.forEachIndexed { index, products ->
                    products.isFavorite = false
                    adapterProducts.getSwipePrev()?.reset()
                    adapterProducts.notifyItemChanged(index)
                }

            }
    }


    /**
     * Fills the detail pager and its tab strip from the product list or the promo list, chosen by
     * productListOrPromoList, and moves both to the tapped position. The product title comes from
     * listCategories at the tab adapter's pos; the promo title is a fixed string.
     */
    private fun initViewPagerTabs(pos: Int) {
        recyclerTabsDetailProduct = findViewById(R.id.recTabViewPager)

        if (productListOrPromoList) {
            adapterTabViewPager.submitList(arrayGoods)
            this.initDetailViewPager()
            findViewById<TextView>(R.id.textTitleDetailProduct).text = listCategories[adapterTab.pos].name
        } else if (!productListOrPromoList) {
            adapterTabViewPager.submitList(arrayGoodsFromPromo)
            this.initViewPagerForPromoProducts()
            findViewById<TextView>(R.id.textTitleDetailProduct).text = "Лови момент"
        }

        recyclerTabsDetailProduct.adapter = adapterTabViewPager
        adapterTabViewPager.pos = pos
        recyclerTabsDetailProduct.scrollToPosition(pos)
    }

    /**
     * Snaps the promo carousel one card at a time.
     */
    private fun initRecyclerPromoProducts() {
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.recyclerActionGoods))
    }

    /**
     * Order matters: index 0 is imgGoods3 and index 2 is imgGoods1, and the basket bar fills them
     * from index 2 down.
     */
    private fun setImagesInArrayImageView() {
        arrayImageView = ArrayList()
        arrayImageView.add(findViewById(R.id.imgGoods3))
        arrayImageView.add(findViewById(R.id.imgGoods2))
        arrayImageView.add(findViewById(R.id.imgGoods1))
    }

    /**
     * Syncs the stored basket with fresh product data: matching ids take the new price, image and
     * name, then basket items whose ids are missing from goodsList are removed. Removal walks
     * backwards so deleting index i does not shift items not yet checked. Example: basket ids [3,
     * 5, 7] and goodsList ids [5, 7] give a basket of [5, 7] with refreshed fields. An
     * IndexOutOfBoundsException stops the sync silently.
     */
    override fun setPriceForGoodsBasket(goodsList: List<Products>) {
        try {
            for (i in 0 until goodsList.size) {
                for (i3 in 0 until basket.basketGoods.size) {
                    if (goodsList[i].id == basket.basketGoods[i3].id) {
                        basket.basketGoods[i3].price = goodsList[i].price
                        basket.basketGoods[i3].image = goodsList[i].image
                        basket.basketGoods[i3].name = goodsList[i].name
                    }
                }
            }

            val productsIdFromBack = mutableListOf<Int>()
            goodsList.forEach { product ->
                productsIdFromBack.add(product.id)
            }

            for (i in basket.basketGoods.size - 1 downTo 0) {
                if (!productsIdFromBack.contains(basket.basketGoods[i].id))
                    basket.basketGoods.removeAt(i)
            }

        } catch (e: IndexOutOfBoundsException) {
        }
    }

    /**
     * Shown when the presenter reports a completed order; it navigates through the nav graph.
     */
    override fun actionToOrderCompleteScreen() {
        this.navigateToCompleteOrderScreen(HomeFragmentDirections.actionHomeFragmentToOrderCompletionFragment())
    }

    /**
     * Cancels any running order timer, then shows the card only when there is an order. It
     * restarts the count-up from the order date and fills price, item count, status and number.
     * Thumbnails show for the first one, two or three products, so an order with two products
     * hides the third image.
     */
    override fun showActiveOrder(activeOrder: ActiveOrder?) {
        orderTimer?.cancel()
        findViewById<View>(R.id.activeOrderCardView).visibility =
            if (activeOrder != null) View.VISIBLE else View.GONE
        activeOrder?.let { order ->
            findViewById<View>(R.id.activeOrderCardView).apply {
                launchOrderTimer(order.date)
                findViewById<AppCompatTextView>(R.id.priceTextView).text =
                    getString(R.string.item_product_price, order.sum)
                findViewById<AppCompatTextView>(R.id.countTextView).text =
                    order.products.size.toString()
                findViewById<AppCompatTextView>(R.id.statusTextView).text = order.status
                findViewById<AppCompatTextView>(R.id.orderTextView).text =
                    getString(R.string.order, order.number)
                findViewById<AppCompatImageView>(R.id.firstImageView).visibility =
                    if (order.products.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<AppCompatImageView>(R.id.secondImageView).visibility =
                    if (order.products.size > 1) View.VISIBLE else View.GONE
                findViewById<AppCompatImageView>(R.id.thirdImageView).visibility =
                    if (order.products.size > 2) View.VISIBLE else View.GONE

                // Coil loads each thumbnail with the placeholder for both loading and errors; a
                // null image from a missing product also ends on the placeholder.
                findViewById<AppCompatImageView>(R.id.firstImageView).load(order.products.firstOrNull()?.image) {
                    placeholder(R.drawable.ic_placeholder)
                    error(R.drawable.ic_placeholder)
                }
                findViewById<AppCompatImageView>(R.id.secondImageView).load(order.products.getOrNull(1)?.image) {
                    placeholder(R.drawable.ic_placeholder)
                    error(R.drawable.ic_placeholder)
                }
                findViewById<AppCompatImageView>(R.id.thirdImageView).load(order.products.getOrNull(2)?.image) {
                    placeholder(R.drawable.ic_placeholder)
                    error(R.drawable.ic_placeholder)
                }
                // Opens the order detail for this order id through the nav graph.
                findViewById<AppCompatTextView>(R.id.moreTextView).setOnClickListener {
                    findNavController().navigate(
                        HomeFragmentDirections.actionHomeFragmentToDetailOrderFragment(order.id, 0)
                    )
                }
            }
        }
    }

    /**
     * The date must match the pattern with milliseconds, for example 2000-01-01 12:30:05.250; any
     * other form throws DateTimeParseException from parse.
     */
    private fun launchOrderTimer(dateTime: String) {
        orderDateTime = LocalDateTime.parse(
            dateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        )
        this.startOrderTimer()
    }

    /**
     * Counts up from the time elapsed since the order. The elapsed milliseconds are read as an
     * instant in the system zone and its minute and second fields are taken. For example, 200000
     * ms gives minute 3 and second 20 when the zone offset is a whole number of hours. Each
     * one-second tick adds a second, rolls 60 seconds into a minute and pads values below 10 with
     * a zero.
     */
    private fun startOrderTimer() {
        orderDateTime?.let {
            localDateTime = LocalDateTime.now(ZoneId.systemDefault())
            val duration = Duration.between(it, localDateTime)
            val calendar = LocalDateTime.ofInstant(Instant.ofEpochMilli(duration.toMillis()), ZoneId.systemDefault())
            var minutes = calendar.minute
            var seconds = calendar.second
            // Long.MAX_VALUE as the total makes this an open-ended ticker rather than a real
            // countdown.
            orderTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    isStartOrderTimer = true
                    seconds += SECOND.toInt()
                    if (seconds == 60) {
                        minutes += SECOND.toInt()
                        seconds = 0
                    }
                    val strMinute: String
                    val strSecond: String

                    // HOUR / 6 is 10, so 7 minutes shows as 07 and 12 as 12.
                    strMinute = if (minutes < HOUR / 6) {
                        "0$minutes"
                    } else {
                        minutes.toString()
                    }

                    strSecond = if (seconds < HOUR / 6) {
                        "0$seconds"
                    } else {
                        seconds.toString()
                    }
                    // The text view is missing once the fragment's view is gone; that tick is then
                    // skipped.
                    try {
                        findViewById<AppCompatTextView>(R.id.timerTextView).text = "$strMinute : $strSecond"
                    } catch (e: NullPointerException) {
                    }
                }

                override fun onFinish() {
                    findViewById<View>(R.id.activeOrderCardView).makeGone()
                }
            }
            orderTimer?.start()
        }
    }

    /**
     * With more than one banner, the list is repeated for looping; a single banner is used as is.
     * Nothing is added when arrayBanner already holds pages or bannerArray is empty, yet the
     * adapter is rebuilt and the goods loader hidden every time.
     */
    override fun showBanner(bannerArray: List<Promotions>) {

        if (arrayBanner.isEmpty() && bannerArray.size > 1) {
            this.multiplyElementBanner(bannerArray)
        } else if (arrayBanner.isEmpty() && bannerArray.size == 1) {
            arrayBanner.addAll(bannerArray)
        }

        adapter = MyBannerAdapter(requireContext(), arrayBanner)
        initBannerAdapter()
        hideGoodsProgress()
    }

    /**
     * Shows a dialog that cannot be cancelled, with a transparent window background, whose button
     * opens the app's store link in an external viewer.
     */
    override fun showMinimalAppVersion() {
        val bottomSheetDialog = Dialog(requireContext())
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(R.layout.fragment_dialog_update_app)
            .let {
                bottomSheetDialog.show()
                val window = bottomSheetDialog.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                bottomSheetDialog.findViewById<Button>(R.id.updateBtn).setOnClickListener {
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(GAMBIT_APP_LINK)
                    )
                    startActivity(browserIntent)
                }
            }
    }

    /**
     * HOUR / 6 serves as the two-digit threshold for the order timer and SECOND as its one-second
     * step.
     */
    private companion object {
        private const val GAMBIT_APP_LINK = "https://store.example"
        private const val ACTION_CATEGORY_ID = 8
        private const val HOUR = 60
        private const val SECOND = 1L
    }

    /**
     * Stores the categories and selects the current tab, or the first category when none is set.
     * The list must not be empty in that case, since categories[0] is read. Switching to the tab
     * starts a catalog request before the tab adapter is filled.
     */
    override fun showCategories(categories: List<Categories>) {
        listCategories = categories
        if (tabId == -1) {
            tabId = categories[0].id
        }
        this.categories = ArrayList()
        this.categories.addAll(categories)
        this.goToTabId(tabId)
        // Tapping the tab that is already current does nothing.
        adapterTab.setOnTabClickListener {
            if (this.tabId != it) this.goToTabId(it)
        }
        adapterTab.submitList(categories)
        findViewById<RecyclerView>(R.id.recyclerTabs).scrollToPosition(selectTabPosition)

        isBannerAndCategoriesLoaded = true
    }

    /**
     * Shows the goods loader, sets the promo divider and loader by whether promo items exist,
     * highlights and scrolls to the matching tab, restarts paging at page 1, asks for that
     * category's catalog and scrolls back up. An id with no matching category still triggers the
     * request, without a tab highlight.
     */
    private fun goToTabId(tabId: Int) {
        showGoodsProgress()
        this.tabId = tabId
        if (promoProductsList.size > 0) {
            findViewById<View>(R.id.view2).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.containerLoad).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.containerLoad).visibility = View.VISIBLE
        }

        categories.forEachIndexed { index, categories ->
            if (this.tabId == categories.id) {
                findViewById<RecyclerView>(R.id.recyclerTabs).smoothScrollToPosition(
                    index
                )
                adapterTab.setTabPos(index)
                selectCategoryPosition = index
                findViewById<TextView>(R.id.textTitleDetailProduct).text = categories.name
            }
        }

        pagingPage = 1

        presenter.getCatalog(this.tabId, pagingPage)
        this.ScrollToUp()
    }

    private fun ScrollToUp() {
        // Returns the product list's own scroll to its first item.
        val lm = findViewById<RecyclerView>(R.id.recProducts).layoutManager
        lm!!.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recProducts), null, 0)
        // The outer scroll is pulled back to the sticky line only when it is already below it.
        // Posting runs after layout; fling(0) stops a running fling before the smooth scroll.
        // The posted scroll keeps its view, as it may run after this fragment's view is gone.
        val nestedHome = findViewById<LockableNestedScrollView>(R.id.nestedHome)
        if (nestedHome.scrollY >= stickLayoutTop) {
            nestedHome.post {
                nestedHome.fling(0)
                nestedHome.smoothScrollTo(0, stickLayoutTop)
            }
        }
    }

    /**
     * Logs a view for the category matching tabId and keeps selectCategoryPosition in step with
     * it.
     */
    private fun eventCategory() {
        for (i in 0 until categories.size) {
            if (categories[i].id == tabId) {
                analytics.viewCategory(categories[i])
                selectCategoryPosition = i
            }
        }
    }

    /**
     * Builds a fresh list, so the adapter later gets a new list instance rather than the old one
     * changed in place.
     */
    private fun clearAndInitPromoProductsList(products: List<PromoProducts>) {
        promoProductsList = ArrayList()
        promoProductsList.addAll(products)
    }

    /**
     * Copies basket counts onto promo items with the same id; promo items missing from the basket
     * keep their count.
     */
    private fun addCountFromBasketToPromoProductsList() {
        for (promoProduct in promoProductsList) {
            for (basketGood in basket.basketGoods) {
                if (promoProduct.id == basketGood.id)
                    promoProduct.count = basketGood.count
            }
        }
    }

    /**
     * Takes one second off an exact minute, so the display starts on :59 of the minute below. For
     * example, 180 seconds left becomes 179, shown as 2 minutes 59 seconds.
     */
    private fun getLeftSecondsNonRound(promoDurationTimestamp: Long, currentTimestamp: Long): Long {
        val secondsLeft = promoDurationTimestamp - currentTimestamp
        return if (secondsLeft % 60 == 0L) secondsLeft - 1 else secondsLeft
    }

    /**
     * Turns each promo's duration, given in minutes, into seconds and overwrites duration with
     * that value. It then derives minutes and seconds left from the start timestamp and sets
     * refreshTime to the duration in minutes. Example: duration 5, start 1000, now 1100 gives an
     * end of 1300 and 200 seconds left, so 3 minutes 20 seconds with refreshTime 5. Running it
     * twice on the same object would scale duration again.
     */
    private fun initPromoMinuteAndSecondsFromTimestamp(currentTimestamp: Long) {
        for (i in 0 until promoProductsList.size) {
            val promoProduct = promoProductsList[i]
            val promoDurationTimestamp: Long = (promoProduct.duration * SECONDMINUTE).toLong()
            val promoDurationInSeconds = promoProduct.beginTimestamp + promoDurationTimestamp
            promoProduct.duration = promoProduct.duration * SECONDMINUTE
            var secondsLeft = getLeftSecondsNonRound(promoDurationInSeconds, currentTimestamp)
            // Caps the remaining time at one second under the full duration, for example when the
            // device clock lags behind the start timestamp.
            secondsLeft = correctLeftSecondsUsingDuration(secondsLeft, promoProduct.duration)
            promoProduct.minuteLeft = (secondsLeft / SECONDMINUTE)
            // Up to 60 seconds left is shown as is; above that only the part past whole minutes is
            // kept.
            promoProduct.seconds = (if (secondsLeft > SECONDMINUTE)
                secondsLeft % 60
            else secondsLeft)
            promoProduct.refreshTime = promoProduct.duration / SECONDMINUTE
        }
    }

    /**
     * A new adapter replaces the old one each time, so the click listeners have to be set again,
     * here and in setOnActionClickListener.
     */
    private fun initAdapterPromoProducts() {
        adapterPromoProducts = ActionGoodsAdapter(basket)
        setOnClickListenerPromotionAdapter()
        adapterPromoProducts.submitList(promoProductsList)
        adapterPromoProducts.notifyDataSetChanged()
    }

    /**
     * The dot indicator decoration appears only with two or more cards. At zero or one card every
     * decoration is removed, and at two or more a single indicator is added if none is present.
     */
    private fun setAdapterToRecyclerPromoProduct() {
        findViewById<RecyclerView>(R.id.recyclerActionGoods).adapter =
            adapterPromoProducts
        if ((findViewById<RecyclerView>(R.id.recyclerActionGoods).adapter?.itemCount
                ?: 0) <= 1
        ) {
            for (i in findViewById<RecyclerView>(R.id.recyclerActionGoods).itemDecorationCount - 1 downTo 0)
                findViewById<RecyclerView>(R.id.recyclerActionGoods).removeItemDecorationAt(
                    i
                )
            findViewById<RecyclerView>(R.id.recyclerActionGoods).adapter
                ?.notifyDataSetChanged()
        } else if ((findViewById<RecyclerView>(R.id.recyclerActionGoods).adapter?.itemCount
                ?: 0) >= 2
        ) {
            if (findViewById<RecyclerView>(R.id.recyclerActionGoods).itemDecorationCount == 0)
                findViewById<RecyclerView>(R.id.recyclerActionGoods).addItemDecoration(
                    CirclePageIndicator(requireContext())
                )
        }
    }

    /**
     * Order matters: the pager copy and the list are built first, basket counts and timers are set
     * on the list, and then the new adapter is attached. Visibility and the countdown come next,
     * and listeners are bound last, since they need the new adapter.
     */
    override fun showPromoProducts(products: List<PromoProducts>, currentTimestamp: Long) {
        arrayGoodsFromPromo = this.mappingListPromoProductsToProducts(products) as ArrayList<Products>
        this.clearAndInitPromoProductsList(products)
        this.addCountFromBasketToPromoProductsList()
        this.initPromoMinuteAndSecondsFromTimestamp(currentTimestamp)
        this.initAdapterPromoProducts()
        this.setAdapterToRecyclerPromoProduct()
        this.showOrHidePromoProducts()
        this.setOnActionClickListener()

    }

    /**
     * The promo section shows only on the ACTION_CATEGORY_ID tab, and the countdown runs only
     * there. An empty promo list shows the loader instead of the divider.
     */
    private fun showOrHidePromoProducts() {
        if (tabId == ACTION_CATEGORY_ID) {
            this.showActionProducts()
            if (promoProductsList.size > 0) {
                findViewById<RecyclerView>(R.id.recyclerActionGoods).visibility =
                    View.VISIBLE
                showDividerActionProduct()
                hideLoaderActionProduct()
            } else {
                showLoaderActionProduct()
                hideDividerActionProduct()
            }
            this.startPromoTimer()
        } else {
            this.hideActionProducts()
        }
    }


    /**
     * Locks the outer scroll while the goods loader is shown.
     */
    private fun disableScrollingScreen() {
        findViewById<LockableNestedScrollView>(R.id.nestedHome).setScrollingEnabled(false)
    }

    private fun enableScrollingScreen() {
        findViewById<LockableNestedScrollView>(R.id.nestedHome).setScrollingEnabled(true)
    }

    private fun showActionProducts() {
        findViewById<ConstraintLayout>(R.id.containerAction).visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerAction).makeVisible()
    }

    private fun hideActionProducts() {
        findViewById<ConstraintLayout>(R.id.containerAction).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmerAction).makeGone()
    }

    private fun showLoaderActionProduct() {
        findViewById<ConstraintLayout>(R.id.containerLoad).visibility = View.VISIBLE
    }

    private fun hideLoaderActionProduct() {
        findViewById<ConstraintLayout>(R.id.containerLoad).visibility = View.GONE
    }

    private fun showDividerActionProduct() {
        findViewById<View>(R.id.view2).visibility = View.VISIBLE
    }

    private fun hideDividerActionProduct() {
        findViewById<View>(R.id.view2).visibility = View.GONE
    }

    /**
     * Once a second, each promo loses one second. When one reaches 0:00, its count is zeroed and
     * it is taken out of the basket; if the view still exists, fresh promo data is requested and
     * the loop stops for the reload. Otherwise the list is resubmitted, the minute drops when
     * seconds wrap to 59, and the clock face and timer text are redrawn. An empty list also ends
     * the loop.
     */
    private fun startPromoTimer() {
        // Removes any earlier loop before a new one is created, so two loops never tick the same
        // items.
        initPromoHandler()
        runnableText = Runnable {
            if (promoProductsList.size != 0) {
                for (itemPosition in 0 until promoProductsList.size) {
                    if (isEmptyPromoProductList())
                        break
                    val promoProduct = promoProductsList[itemPosition]
                    decrementPromoSeconds(itemPosition)
                    // Checked after the second is taken off, so 0:01 expires on this tick, while
                    // 1:00 becomes 0:59 through the minute step below.
                    if (isNotHaveTimePromo(promoProduct)) {
                        promoProduct.count = 0
                        removePromoFromBasket(promoProduct)
                        if (isNotDestroyScreen() && promoProductsList.size >= 1) {
                            getPromoProducts()
                            promoHandler.removeCallbacks(runnableText)
                            return@Runnable
                        }
                    } else {
                        refreshPromoAdapter()
                        decrementPromoMinute(promoProduct)
                        refreshClockFacePromoAdapter(promoProduct, itemPosition)
                        refreshTimerTextPromoAdapter(itemPosition)
                    }
                }
                promoHandler.postDelayed(runnableText, 1000)
            } else
                promoHandler.removeCallbacks(runnableText)
        }

        // First run after 1 ms, then every 1000 ms from inside the runnable.
        promoHandler.postDelayed(runnableText, 1)
    }

    private fun getPromoProducts() {
        presenter.getTimeFromInternetAndPromoProduct()
    }

    private fun isEmptyPromoProductList() = promoProductsList.size == 0

    /**
     * Expired only when both minutes and seconds are zero.
     */
    private fun isNotHaveTimePromo(promoProduct: PromoProducts) =
        promoProduct.minuteLeft == 0L && promoProduct.seconds == 0L

    private fun initPromoHandler() {
        if (this::runnableText.isInitialized)
            promoHandler.removeCallbacks(runnableText)
    }

    private fun refreshPromoAdapter() {
        adapterPromoProducts.submitList(promoProductsList)
    }

    /**
     * Wraps 0 to 59, which decrementPromoMinute reads as a minute boundary.
     */
    private fun decrementPromoSeconds(itemPosition: Int) {
        val promoProduct = promoProductsList[itemPosition]
        promoProduct.seconds--
        if (promoProduct.seconds < 0)
            promoProduct.seconds = 59
    }

    /**
     * Must run after decrementPromoSeconds on the same tick: 2:00 becomes 1:59.
     */
    private fun decrementPromoMinute(promoProduct: PromoProducts) {
        if (promoProduct.seconds == 59L)
            promoProduct.minuteLeft--
    }

    /**
     * Redraws only the clock-face part of the card at seconds that are multiples of refreshTime.
     * With refreshTime 5 this happens at 55, 50 and so on down to 5 each minute.
     */
    private fun refreshClockFacePromoAdapter(promoProduct: PromoProducts, itemPosition: Int) {
        if (promoProduct.seconds > 0L && promoProduct.refreshTime > 0 && isSecondsForRefresh(promoProduct))
            adapterPromoProducts.notifyItemChanged(
                itemPosition,
                adapterPromoProducts.CLOCK_FACE
            )
    }

    private fun isSecondsForRefresh(promoProduct: PromoProducts) =
        (promoProduct.seconds % promoProduct.refreshTime).toInt() == 0 || promoProduct.seconds == 0L

    /**
     * Redraws only the timer text of the card, every tick.
     */
    private fun refreshTimerTextPromoAdapter(itemPosition: Int) {
        adapterPromoProducts.notifyItemChanged(
            itemPosition,
            adapterPromoProducts.TIMER_TEXT
        )
    }

    /**
     * Builds a plain product with the promo id and count so the basket can subtract it.
     */
    private fun removePromoFromBasket(promoProduct: PromoProducts) {
        basket.minusProduct(this.getProductModelFromPromoProductItem(promoProduct))
    }

    /**
     * Without a modifier, and with the category name set to action.
     */
    private fun getProductModelFromPromoProductItem(promoProduct: PromoProducts) =
        Products(
            promoProduct.id,
            promoProduct.name,
            promoProduct.image,
            promoProduct.price,
            promoProduct.oldPrice,
            "",
            null,
            false,
            null,
            promoProduct.count,
            null,
            "action",
            null
        )

    private fun removePromoFromPromoProductsList(promoProduct: PromoProducts) {
        promoProductsList.remove(promoProduct)
    }

    var arrayGoods = ArrayList<Products>()
    var arrayGoodsFromPromo = ArrayList<Products>()
    /**
     * Handles the first catalog result for the screen. The list is taken from products unless a
     * push category is pending, in which case arrayGoods is kept for the tab switch. Each item is
     * stamped with the current category, a page size under 20 marks the last page, and basket
     * counts are copied in. Finally the push category is cleared and the current tab's catalog is
     * requested again. categories must already hold selectCategoryPosition, or the stamping
     * throws.
     */
    override fun showProduct(products: List<Products>) {
        if (widthImage == 0) widthImage = findViewById<AppCompatImageView>(R.id.imgGood).width
        if (isFirst) {
            // Captured only on the first load, before the list can scroll.
            findViewById<ImageView>(R.id.imgAnimBig).getLocationOnScreen(endLocation)
        }

        val getCategoryId = (activity!! as MainActivity).categoryId
        if (getCategoryId.isEmpty()) arrayGoods = products as ArrayList<Products>

        for (product in arrayGoods) {
            product.categoryId = tabId
            product.categoryName = categories[selectCategoryPosition].name
        }

        this.initDetailViewPager()

        pagingPage = 1
        isLastPage = if (products.size < 20) {
            true
        } else {
            false
        }

        getCountFromBasketForThisProducts()

        adapterProducts.submitList(arrayGoods)
        findViewById<RecyclerView>(R.id.recProducts).adapter = adapterProducts

        // Holds the enter transition until the product list is about to draw, then releases it
        // once; the listener removes itself on the first pre-draw.
        postponeEnterTransition()
        findViewById<RecyclerView>(R.id.recProducts).viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    findViewById<RecyclerView>(R.id.recProducts).viewTreeObserver
                        .removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                    return true
                }
            })

        setOnProductClickListener()
        setAdapterGoodsClickListener()

        setListenerChangeInBasket()
        // Brings the basket bar in or out to match the current basket before the totals are
        // filled.
        showHideBasketButton(basket.basketGoods.size)
        this.refreshContBasket()

        (activity!! as MainActivity).categoryId = ""
        if (tabId != -1) goToTabId(tabId)
        this.eventCategory()
        isFirst = false
    }

    /**
     * Result of a tab switch: replaces the products, stamps their category when the index is in
     * range, sets isLastPage by the 20-item page size and rebuilds the list and pager. It then
     * hides the loader and reapplies the promo section for the new tab.
     */
    override fun showTabProduct(products: List<Products>) {
        arrayGoods = products as ArrayList<Products>

        for (product in arrayGoods) {
            product.categoryId = tabId
            if (selectCategoryPosition < categories.size)
                product.categoryName = categories[selectCategoryPosition].name
        }

        isLastPage = if (products.size < 20) {
            true
        } else {
            false
        }

        this.initDetailViewPager()
        this.initProductAdapter()
        hideGoodsProgress()

        showOrHidePromoProducts()
    }

    /**
     * A new adapter per tab clears the old list state; the click listeners must be set on it
     * again, which setOnProductClickListener does.
     */
    private fun initProductAdapter() {
        adapterProducts = ProductAdapter(basket, favorite, sPrefs)
        adapterProducts.submitList(arrayGoods)
        findViewById<RecyclerView>(R.id.recProducts).adapter = adapterProducts
        setOnProductClickListener()
    }

    /**
     * A product tap opens the detail pager unless it is already open: the bottom bar slides down
     * 50 dp, and the tapped image is passed to the pager as Base64 PNG. The pager is filled from
     * arrayGoods, the toolbar fades in and the image flies to the center as the pager slides up.
     * isOpenViewPager is set only after initViewPagerTabs, because the pager adapter is built only
     * while it is false.
     */
    private fun setOnProductClickListener() {
        adapterProducts.setOnProductClickListener { imgGood, pos, posOffset, product ->
            analytics.viewProduct(product)
            if (!isOpenViewPager) {
                val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50f,
                    resources.displayMetrics
                )
                // Tracks whether the bottom navigation has finished sliding away
                (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                    .animate()
                    .translationY(margin).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            isAnimationEnd = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationEnd = true
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                pagerAdapter.image = convertBitmapToString(imgGood.drawable.toBitmap())
                productListOrPromoList = true
                initViewPagerTabs(pos)
                showToolbarDetail()
                animateImageTransitionFromListProduct(imgGood)
                animateUpViewPager(pos)
                isOpenViewPager = true

                recyclerTabsDetailProduct.makeVisible()
            }
        }

        // Basket buttons change the basket and redraw the whole list; the flag keeps the basket
        // subscription from applying the same change again.
        adapterProducts.setOnPlusBasketClickListener { product, pos ->
            basket.addProduct(product)
            adapterProducts.notifyDataSetChanged()
            isFromThisBasket = true
        }
        adapterProducts.setOnMinusBasketClickListener { product, pos ->
            basket.minusProduct2(product)
            adapterProducts.notifyDataSetChanged()
            isFromThisBasket = true
        }
        // The favorite and modifier listeners are bound again on the current adapter.
        this.favoriteClickListener()
    }


    /**
     * Same opening sequence as a product tap, but the pager and its tab strip use
     * arrayGoodsFromPromo. The tab strip is hidden when there is at most one promo item.
     */
    private fun setOnActionClickListener() {
        adapterPromoProducts.setOnActionClickListener { imgGood, pos, posOffset, product ->
            analytics.viewProduct(mappingFromPromoProductsToProducts(product))
            if (!isOpenViewPager) {
                val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50f,
                    resources.displayMetrics
                )
                (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                    .animate()
                    .translationY(margin).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            isAnimationEnd = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            isAnimationEnd = true
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                pagerAdapter.image = convertBitmapToString(imgGood.drawable.toBitmap())
                productListOrPromoList = false
                initViewPagerTabs(pos)
                showToolbarDetail()
                animateImageTransitionFromListProduct(imgGood)
                animateUpViewPager(pos)
                isOpenViewPager = true

                if (arrayGoodsFromPromo.size <= 1) recyclerTabsDetailProduct.makeGone()
                else recyclerTabsDetailProduct.makeVisible()
            }
        }
    }

    /**
     * The promo modifier dialog returns its choice through getModifierPromoProduct. Plus and minus
     * set isFromThisBasket after the basket call; the basket subscription delivers on the main
     * thread later, so it already sees the flag.
     */
    private fun setOnClickListenerPromotionAdapter() {
        adapterPromoProducts.setOnPlusBasketClickListener { promoProduct, p1 ->
            basket.addProduct(promoProduct)
            isFromThisBasket = true
        }
        adapterPromoProducts.setOnMinusBasketClickListener { promoProduct, p1 ->
            basket.minusProduct(promoProduct)
            isFromThisBasket = true
        }
        adapterPromoProducts.setAddBasketListener { promoProduct ->
            val modificator = promoProduct.modificator
            if (modificator != null) {
                val nameOfModifier = modificator.name
                if (nameOfModifier != null) {
                    val modificator1 = promoProduct.modificator
                    if (modificator1 != null) {
                        val modiForList = modificator1.modifications
                        if (modiForList != null) {
                            adapterProducts.apply {
                                ModifiersOfProductFragmentForPromoProducts(
                                    modiForList,
                                    nameOfModifier
                                ).show(childFragmentManager, "")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Places the large animation image over the tapped image, using the same bitmap at scale 1 and
     * shifting by getStatusBarHeight. It then starts the flight to its end spot.
     */
    private fun animateImageTransitionFromListProduct(imgGood: ImageView) {
        findViewById<ImageView>(R.id.imgAnimBig).scaleX = 1f
        findViewById<ImageView>(R.id.imgAnimBig).scaleY = 1f
        val startLocation = IntArray(2)
        imgGood.getLocationOnScreen(startLocation)
        findViewById<ImageView>(R.id.imgAnimBig).setImageBitmap(imgGood.drawable.toBitmap())
        findViewById<ImageView>(R.id.imgAnimBig).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imgAnimBig).x = startLocation[0].toFloat()
        findViewById<ImageView>(R.id.imgAnimBig).y =
            startLocation[1].toFloat() + getStatusBarHeight()
        imgEndAnimSubject.onNext(false)

        this.animateToEndLocationImageTransition()
    }

    /**
     * Returns the gap between the top of the visible window frame and the top of the content view.
     */
    private fun getStatusBarHeight(): Int {
        val visibleFrame = Rect()
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(
            visibleFrame
        )
        val contentViewTop =
            requireActivity().window.findViewById<View>(Window.ID_ANDROID_CONTENT).top
        return contentViewTop - visibleFrame.top
    }

    /**
     * Moves the image in 300 ms to the horizontal center and 200 dp from the top, then hides it
     * and emits true. The scale is 267 divided by the list image width in dp. For example, a 400
     * px image at density 2 is 200 dp, giving a scale of 1.335.
     */
    private fun animateToEndLocationImageTransition() {
        val size = Point()
        (requireActivity().getSystemService("window") as WindowManager).defaultDisplay.getSize(
            size
        )

        val endX: Int = size.x / 2
        findViewById<ImageView>(R.id.imgAnimBig).animate().x(
            endX.toFloat() - findViewById<ImageView>(R.id.imgAnimBig).width / 2
        )
            .setDuration(300)
        findViewById<ImageView>(R.id.imgAnimBig).animate()
            .y(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    200f,
                    resources.displayMetrics
                )
            )
            .withEndAction {
                findViewById<ImageView>(R.id.imgAnimBig).visibility = View.INVISIBLE
                imgEndAnimSubject.onNext(true)
            }
            .setDuration(300)

        findViewById<ImageView>(R.id.imgAnimBig).animate().scaleY(267f / pxToDp(widthImage))
            .scaleY(267f / pxToDp(widthImage))
        findViewById<ImageView>(R.id.imgAnimBig).animate().scaleX(267f / pxToDp(widthImage))
            .scaleY(267f / pxToDp(widthImage))
    }

    /**
     * Jumps the pager to the tapped item without animation, then slides it up from its 710 dp
     * offset to 0 in 300 ms.
     */
    private fun animateUpViewPager(pos: Int) {
        findViewById<ViewPagerListener>(R.id.viewpager).setCurrentItem(pos, false)
        currentViewpagerItem = pos
        findViewById<ViewPagerListener>(R.id.viewpager).animate()
            .translationY(0f)
            .setDuration(300)
    }

    /**
     * An empty basket moves the bar 250 px down; otherwise thumbnails and totals are refilled and
     * the bar slides back.
     */
    private fun refreshContBasket() {
        if (basket.basketGoods.size == 0) {
            findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(250f)
        } else {
            this.setInvisibleImagesGoodsInBasket()
            this.setImageInBasketContainer()
            findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(0f)
        }
    }

    /**
     * Uses the system display density, not this context's resources.
     */
    private fun pxToDp(px: Int): Float {
        return px / Resources.getSystem().displayMetrics.density
    }

    /**
     * Rebuilds the detail pager over arrayGoods, starting at currentViewpagerItem, with two
     * offscreen pages and a 20 dp gap. It does this only while the pager is closed, so each list
     * change made while closed is mirrored in the pager.
     */
    private fun initDetailViewPager() {
        if (!isOpenViewPager) {
            pagerAdapter = PagerAdapterDetailProduct(
                requireContext(),
                childFragmentManager,
                arrayGoods,
                currentViewpagerItem,
                this,
                false
            )
            pagerAdapter.goToBasketClickListener { startActivity(BasketActivity.startBasketActivity(requireContext())) }
            findViewById<ViewPagerListener>(R.id.viewpager).adapter = pagerAdapter
            findViewById<ViewPagerListener>(R.id.viewpager).offscreenPageLimit = 2
            findViewById<ViewPagerListener>(R.id.viewpager).pageMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    resources.displayMetrics
                ).toInt()
            findViewById<ViewPagerListener>(R.id.viewpager).currentItem = currentViewpagerItem
        }
    }

    /**
     * Same as initDetailViewPager, but over arrayGoodsFromPromo and with the adapter's last flag
     * set to true.
     */
    private fun initViewPagerForPromoProducts() {
        if (!isOpenViewPager) {
            pagerAdapter = PagerAdapterDetailProduct(
                requireContext(),
                childFragmentManager,
                arrayGoodsFromPromo,
                currentViewpagerItem,
                this,
                true
            )
            pagerAdapter.goToBasketClickListener { startActivity(BasketActivity.startBasketActivity(requireContext())) }
            findViewById<ViewPagerListener>(R.id.viewpager).adapter = pagerAdapter
            findViewById<ViewPagerListener>(R.id.viewpager).offscreenPageLimit = 2
            findViewById<ViewPagerListener>(R.id.viewpager).pageMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    resources.displayMetrics
                ).toInt()
            findViewById<ViewPagerListener>(R.id.viewpager).currentItem = currentViewpagerItem
        }
    }

    /**
     * Keeps the tab strip under the detail pager on the shown page and logs a product view from
     * whichever list the pager holds.
     */
    private fun setViewPagerChangeListener() {
        findViewById<ViewPagerListener>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                adapterTabViewPager.pos = position
                adapterTabViewPager.notifyDataSetChanged()
                recyclerTabsDetailProduct.scrollToPosition(position)
                analytics.viewProduct(
                    if (productListOrPromoList) arrayGoods[position] else arrayGoodsFromPromo[position]
                )
            }
        })
    }

    /**
     * Encodes the bitmap as PNG, then Base64 with the default flags, which include line breaks.
     */
    private fun convertBitmapToString(imageBitmap: Bitmap): String {
        val ims = ByteArrayOutputStream()
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, ims)
        return Base64.encodeToString(ims.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Fades the detail toolbar and its background in over 600 ms and keeps them visible through
     * fillAfter.
     */
    private fun showToolbarDetail() {
        val animation2 = AlphaAnimation(0.0f, 1.0f)
        animation2.duration = 600
        animation2.fillAfter = true
        findViewById<ConstraintLayout>(R.id.containerToolbarDetail).startAnimation(animation2)
        findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation2)
    }

    /**
     * Fades them out over 400 ms and keeps them hidden through fillAfter.
     */
    private fun hideToolbarDetailProduct() {
        val animation2 = AlphaAnimation(1.0f, 0.0f)
        animation2.duration = 400
        animation2.fillAfter = true
        findViewById<ConstraintLayout>(R.id.containerToolbarDetail).startAnimation(animation2)
        findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation2)
    }

    /**
     * Clears everything held in presenter.compositeDisposable, not just an earlier basket
     * subscription, so only one basket listener stays active. On each basket change the bar
     * thumbnails, totals and visibility are refreshed. For changes made elsewhere, counts in the
     * product and promo lists are copied and those rows redrawn. Errors go to an empty handler and
     * end the subscription.
     */
    private fun setListenerChangeInBasket() {
        presenter.compositeDisposable.clear()
        presenter.compositeDisposable += basket
            .counterSubjectPlus
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ product ->
                this.setImageInBasketContainer()
                showHideBasketButton(basket.basketGoods.size)

                if (!isFromThisBasket) {
                    for ((i1, pr) in arrayGoods.withIndex()) {
                        if (pr.id == product.id) {
                            pr.count = product.count
                            adapterProducts.notifyItemChanged(
                                i1
                            )
                        }
                    }
                    for ((i2, pr) in promoProductsList.withIndex()) {
                        if (pr.id == product.id) {
                            pr.count = product.count
                            adapterPromoProducts.notifyItemChanged(
                                i2
                            )
                        }
                    }
                }
                isFromThisBasket = false
            }, {})
    }

    // Repeats the banners many times so the pager can be scrolled as if endless
    private fun multiplyElementBanner(bannerArray: List<Promotions>) {
        // Example with 3 banners: the list reads 0, 1, 2, 0, 1, 2 and so on for 10000 entries.
        arrayBanner = ArrayList()
        var i = 0
        for (i1 in 0 until 10000) {
            arrayBanner.add(bannerArray[i])
            if (i == bannerArray.size - 1) i = 0
            else i++
        }
    }

    /**
     * Starts in the middle of the repeated list, so both directions have room. With 10000 entries
     * and 3 banners it starts at 5000, which is banner 2. The 120 px right padding with
     * clipToPadding off lets the next banner peek in. Dragging pauses the auto-scroll and going
     * idle resumes it.
     */
    private fun initBannerAdapter() {
        findViewById<ViewPager>(R.id.bannerViewPager).adapter = adapter
        findViewById<ViewPager>(R.id.bannerViewPager).currentItem = arrayBanner.size / 2
        findViewById<ViewPager>(R.id.bannerViewPager).clipToPadding = false
        findViewById<ViewPager>(R.id.bannerViewPager).setPadding(0, 0, 120, 0)
        findViewById<ViewPager>(R.id.bannerViewPager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        isPause = true
                        handler.removeCallbacks(bannerRunnable)
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        isPause = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            bannerStartAutoScroll()
                        }
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        adapter.setOnBannerClickListener {
            this.navigateToDetailBanner(it)
        }

        // Added on top of the drag listener set above.
        findViewById<ViewPager>(R.id.bannerViewPager).addOnPageChangeListener(
            CircularViewPagerHandler(findViewById<ViewPager>(R.id.bannerViewPager))
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bannerStartAutoScroll()
        }
        isPause = false
    }

    /**
     * Advances one banner every 3000 ms while not paused, and reposts itself even when paused, so
     * the loop runs until its callbacks are removed. A failing page change is ignored.
     */
    private fun initBannerAutoScroll() {
        bannerRunnable = object : Runnable {
            override fun run() {
                if (!isPause) {
                    if (findViewById<ViewPager>(R.id.bannerViewPager) != null) {
                        val currentItem =
                            findViewById<ViewPager>(R.id.bannerViewPager).currentItem + 1
                        try {
                            findViewById<ViewPager>(R.id.bannerViewPager).setCurrentItem(
                                currentItem,
                                true
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
                handler.postDelayed(this, 3000)
            }
        }
    }

    /**
     * Zero goods move the bar 350 px down; any goods show it and slide it to 0.
     */
    fun showHideBasketButton(countGoodsInBasket: Int) {
        if (countGoodsInBasket == 0) {
            findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(350f)
        } else {
            findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(0f)
        }
    }

    /**
     * Hides the three thumbnails, then walks the basket from its last item. The three last items
     * fill slots 2, 1 and 0, while all items count toward the totals, which are written after each
     * item. Example: basket [A price 100 count 2, B price 50 count 1] shows B in imgGoods1 and A
     * in imgGoods2, with totals 3 and 250. An empty basket leaves the totals text unchanged.
     */
    private fun setImageInBasketContainer() {
        for (i in 0 until arrayImageView.size) {
            arrayImageView[i].visibility = View.INVISIBLE
        }
        var priceAllGoodsInBasket = 0
        var countAllGoodsInBasket = 0
        var imagePosition = 2
        for (i in (basket.basketGoods.size - 1) downTo 0) {
            if (imagePosition > -1) {
                arrayImageView[imagePosition].visibility = View.VISIBLE
                if (basket.basketGoods[i].image.isEmpty()) arrayImageView[imagePosition].setImageResource(R.drawable.ic_placeholder)
                else {
                    Picasso.get()
                        .load(basket.basketGoods[i].image)
                        .transform(CircleTransform())
                        .error(R.drawable.ic_placeholder)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(arrayImageView[imagePosition])
                }
            }
            imagePosition--
            priceAllGoodsInBasket += basket.basketGoods[i].price * basket.basketGoods[i].count
            countAllGoodsInBasket += basket.basketGoods[i].count
            this.setAllCountAndPriceInBasketContainer(countAllGoodsInBasket, priceAllGoodsInBasket)
        }
    }

    private fun setAllCountAndPriceInBasketContainer(
        countAllGoodsInBasket: Int,
        priceAllGoodsInBasket: Int
    ) {
        findViewById<TextView>(R.id.textCountHome).text = countAllGoodsInBasket.toString()
        findViewById<TextView>(R.id.textPrice).text = getFormatNumber(priceAllGoodsInBasket)
    }

    /**
     * Copies basket counts by id onto both lists, so a product outside the basket gets whatever
     * getCountGoodsFromBasket returns for it.
     */
    private fun getCountFromBasketForThisProducts() {
        for (i in 0 until arrayGoods.size) {
            arrayGoods[i].count = basket.getCountGoodsFromBasket(arrayGoods[i].id)
        }
        for (i in 0 until promoProductsList.size) {
            promoProductsList[i].count = basket.getCountGoodsFromBasket(promoProductsList[i].id)
        }
    }

    /**
     * Builds a product view of a promo item for analytics, keeping its modifier and count and
     * using the fixed promo title as the category name.
     */
    private fun mappingFromPromoProductsToProducts(promo: PromoProducts): Products {
        return Products(
            promo.id,
            promo.name,
            promo.image,
            promo.price,
            promo.oldPrice,
            "",
            null,
            false,
            promo.modificator,
            promo.count,
            0,
            "Лови момент", null
        )
    }

    /**
     * Same mapping for a whole list, used to fill arrayGoodsFromPromo for the detail pager.
     */
    private fun mappingListPromoProductsToProducts(listPromoProducts: List<PromoProducts>): List<Products> {

        val productList = mutableListOf<Products>()

        for (product in listPromoProducts) {
            productList.add(
                Products(
                    product.id,
                    product.name,
                    product.image,
                    product.price,
                    product.oldPrice,
                    "",
                    null,
                    false,
                    product.modificator,
                    product.count,
                    0,
                    "Лови момент", null
                )
            )
        }

        return productList
    }

    /**
     * Removes the loader row, appends the new page and redraws. An empty page marks the last page,
     * unless it came from a no-internet retry; either way isLoadingData is cleared so the next
     * scroll can load again.
     */
    override fun showPaging(listPaging: List<Products>, isFromNoInternet: Boolean) {
        arrayGoods.remove(itemForShowLoader)
        Log.e("paging", "isCall")
        if (listPaging.isEmpty()) {
            if (!isFromNoInternet) isLastPage = true
        } else {
            for (i in listPaging) {
                arrayGoods.add(i)
            }
        }
        this.initDetailViewPager()
        adapterProducts.submitList(arrayGoods)
        adapterProducts.notifyDataSetChanged()
        isLoadingData = false
    }

    /**
     * The retry button reloads only the failed page after a paging error, and reloads the whole
     * screen otherwise.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.contBasket -> {
                requireActivity().startActivity(BasketActivity.startBasketActivity(requireContext()))
            }
            R.id.searchContainer -> this.navigateTo(presenter.actionSearchScreen)
            R.id.contNoInternet -> {
                if (isPagingError) {
                    this.reconnectPaging()
                    isPagingError = false
                } else this.reconnect()
            }
        }
    }


    private fun navigateToCompleteOrderScreen(action: NavDirections) {
        findNavController().navigate(action)
    }

    /**
     * Opens the search screen; the two listed exception types are swallowed.
     */
    private fun navigateTo(action: NavDirections) {
        try {
            startActivity(SearchActivity.startSearchActivity(requireContext()))
        } catch (e: IllegalStateException) {
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun reconnect() {
        Log.e("tab", "reconnect $tabId")
        presenter.getTimeFromInternetAndInit()
    }

    /**
     * Set by showNoInternetNoLoader, so the next retry tap repeats the page request instead of a
     * full reload.
     */
    private var isPagingError = false
    /**
     * Requests the same page again, since pagingPage was already raised before the failed request.
     */
    private fun reconnectPaging() {
        presenter.getPaging(tabId, pagingPage)
    }

    /**
     * A full-load failure: it hides the product list, shows the no-internet panel and retry
     * button, and shows the goods loader once categories have loaded.
     */
    override fun showNoInternet() {
        isLoadingData = false
        isNoInternet = true
        findViewById<ConstraintLayout>(R.id.idNoInternet).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.contNoInternet).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recProducts).visibility = View.GONE
        animateNoInternetContainerToTop()
        if (isBannerAndCategoriesLoaded)
            showGoodsProgress()

    }

    private fun animateNoInternetContainerToTop() {
        findViewById<ConstraintLayout>(R.id.contNoInternet).animate().translationY(0f)
    }

    private fun animateNoInternetContainerToBottom() {
        findViewById<ConstraintLayout>(R.id.contNoInternet).animate().translationY(350f)

    }

    override fun hideNoInterner() {
        isLoadingData = false
        isNoInternet = false
        animateNoInternetContainerToBottom()
        findViewById<ConstraintLayout>(R.id.contNoInternet).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.idNoInternet).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recProducts).visibility = View.VISIBLE
    }

    /**
     * Queues the loop only if it is not already queued, so repeated calls keep a single timer.
     * Exceptions, such as bannerRunnable not being set yet, are ignored.
     */
    private fun bannerStartAutoScroll() {
        try {
            if (!handler.hasCallbacks(bannerRunnable))
                handler.postDelayed(bannerRunnable, 3000)
        } catch (e: Exception) {
        }

    }

    private fun bannerStopAutoScroll() {
        if (this::bannerRunnable.isInitialized)
            handler.removeCallbacks(bannerRunnable)
    }

    /**
     * imgGoods1 is null once the view is gone; then nothing is hidden.
     */
    private fun setInvisibleImagesGoodsInBasket() {
        if (findViewById<ImageView>(R.id.imgGoods1) != null) {
            findViewById<ImageView>(R.id.imgGoods1).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.imgGoods2).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.imgGoods3).visibility = View.INVISIBLE
        }
    }

    private fun incrementPageForPaging() {
        pagingPage++
    }

    /**
     * A paging failure: it shows the retry panel but keeps the loaded list visible, and marks the
     * retry as paging-only.
     */
    override fun showNoInternetNoLoader() {
        isNoInternet = true
        isLoadingData = false
        isPagingError = true
        findViewById<ConstraintLayout>(R.id.idNoInternet).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.contNoInternet).visibility = View.VISIBLE
        animateNoInternetContainerToTop()
    }

    /**
     * Hides only the retry button, leaving the idNoInternet panel as it is.
     */
    override fun hideNoInternerPaging() {
        isNoInternet = false
        animateNoInternetContainerToBottom()
        findViewById<ConstraintLayout>(R.id.contNoInternet).visibility = View.GONE
    }

    /**
     * Formats as currency in the default locale with no fraction digits.
     */
    private fun getFormatNumber(number: Int): String {
        val nf = NumberFormat.getCurrencyInstance()
        nf.maximumFractionDigits = 0
        return nf.format(number)
    }

    /**
     * Stops the order timer and the banner loop and records the shown banner. The reset flag lets
     * onResume start the order timer again.
     */
    override fun onPause() {
        isStartOrderTimer = false
        orderTimer?.cancel()

        handler.removeCallbacks(bannerRunnable)
        currentItemBanner = findViewById<ViewPager>(R.id.bannerViewPager).currentItem
        isPause = true
        bannerStopAutoScroll()
        super.onPause()
    }

    /**
     * Ends the favorite subscriptions and the promo countdown loop.
     */
    override fun onDestroy() {
        disposable.clear()
        initPromoHandler()
        super.onDestroy()
    }

    /**
     * The null check skips the work once the view is gone.
     */
    override fun showGoodsProgress() {
        if (findViewById<ConstraintLayout>(R.id.loaderHomeGoods) != null) {
            this.disableScrollingScreen()
            findViewById<RecyclerView>(R.id.recProducts).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.loaderHomeGoods).visibility = View.VISIBLE
        }
    }

    /**
     * Re-enables scrolling and also hides the no-internet panel if its retry button is showing.
     */
    override fun hideGoodsProgress() {
        if (findViewById<ConstraintLayout>(R.id.loaderHomeGoods) != null) {
            this.enableScrollingScreen()
            findViewById<RecyclerView>(R.id.recProducts).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.loaderHomeGoods).visibility = View.INVISIBLE
            if (findViewById<ConstraintLayout>(R.id.contNoInternet).visibility == View.VISIBLE) {
                hideNoInterner()
            }
        }
    }

    override fun showProgress() {
        if (findViewById<View>(R.id.loaderHome) != null) {
            findViewById<RecyclerView>(R.id.recProducts).visibility = View.INVISIBLE
            findViewById<View>(R.id.loaderHome).visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (findViewById<View>(R.id.loaderHome) != null) {
            findViewById<RecyclerView>(R.id.recProducts).visibility = View.VISIBLE
            findViewById<View>(R.id.loaderHome).visibility = View.INVISIBLE
        }
    }

    override fun showActionProgress() {
        findViewById<ConstraintLayout>(R.id.containerLoad).visibility = View.VISIBLE
    }

    override fun hideActionProgress() {
        findViewById<ConstraintLayout>(R.id.containerLoad).visibility = View.GONE
    }

    /**
     * Reverses the opening sequence: the toolbar fades out, the pager slides down 710 dp and the
     * basket bar is refreshed. The bottom navigation is shown, and its translation is reset at
     * once if the slide-away animation has ended, or after 500 ms if not.
     */
    fun closeViewPager() {
        findViewById<ConstraintLayout>(R.id.contBasket).elevation = 0.0f
        imgEndAnimSubject.onNext(false)
        this.hideToolbarDetailProduct()
        isOpenViewPager = false
        this.refreshContBasket()
        adapterProducts.notifyDataSetChanged()
        findViewById<ViewPagerListener>(R.id.viewpager).animate()
            .translationY(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    710f,
                    resources.displayMetrics
                )
            )
        (requireActivity() as MainActivity).showBottomNavigation()

        runnableBottomSheetAnimation = Runnable {
            (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView).translationY =
                0f
        }
        if (isAnimationEnd) {
            (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView).translationY =
                0f
        } else {
            handlerBottomSheetAnimation.postDelayed(
                runnableBottomSheetAnimation,
                500
            )
        }
    }

    /**
     * Relies on findViewById returning null once the fragment's view is destroyed.
     */
    private fun isNotDestroyScreen() = this.findViewById<RecyclerView>(R.id.recyclerActionGoods) != null

    /**
     * A view of this fragment's layout, or null once the view is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewById(id: Int): T = view?.findViewById<View>(id) as T


    override fun onBackPressed() {
    }

    /**
     * stickLayoutTop is measured on window focus changes, when layout has bounds; a failed lookup
     * leaves the old value in place.
     */
    private fun initStickLayout() {
        addOnWindowFocusChangeListener { hasFocus ->
            try {
                stickLayoutTop =
                    findViewById<ConstraintLayout>(R.id.constraintLayout2).bottom
            } catch (e: Exception) {
            }
        }
        findViewById<LockableNestedScrollView>(R.id.nestedHome).setOnScrollListener(this)
    }

    /**
     * Moves the category tabs into the pinned placeStick container once the outer scroll passes
     * stickLayoutTop, and back into stickLayout above it. The parent checks make this happen once
     * per crossing rather than on every scroll event.
     */
    override fun onScroll(scrollY: Int) {
        val recyclerTabs = findViewById<RecyclerView>(R.id.recyclerTabs)
        val stickPlace = findViewById<LinearLayout>(R.id.placeStick)
        val stickLayout = findViewById<LinearLayout>(R.id.stickLayout)
        if (scrollY >= stickLayoutTop) {
            if (recyclerTabs.parent != stickPlace) {
                stickLayout.removeView(recyclerTabs)
                stickPlace.visibility = View.VISIBLE
                stickPlace.addView(recyclerTabs)
            }
        } else {
            if (recyclerTabs.parent != stickLayout) {
                stickPlace.visibility = View.INVISIBLE
                stickPlace.removeView(recyclerTabs)
                stickLayout.addView(recyclerTabs)
            }
        }
        // Load the next page once the list is scrolled to the very bottom, as the search screen does
        val nested = findViewById<LockableNestedScrollView>(R.id.nestedHome)
        // The gap is zero only at the exact bottom. For example, a child bottom of 3000 with a
        // height of 1000 triggers at scrollY 2000. The loader row is added, the page number raised
        // and the request sent.
        if (nested.getChildAt(0).bottom - (nested.height + scrollY) == 0 && !isLoadingData && !isLastPage && !isNoInternet) {
            isLoadingData = true
            arrayGoods.add(itemForShowLoader)
            this.initDetailViewPager()
            adapterProducts.submitList(arrayGoods)
            adapterProducts.notifyDataSetChanged()
            incrementPageForPaging()
            presenter.getPaging(tabId, pagingPage)
        }
    }

    /**
     * Shares a text made of the share title followed by the app store link through the system
     * chooser.
     */
    private fun initClickShareIcon() {
        findViewById<AppCompatImageView>(R.id.icShare).setOnClickListener {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT,
                    "${getString(R.string.share_title)}$GAMBIT_APP_LINK"
                )
            }
            requireContext().startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    /**
     * Example: with a duration of 300 seconds, 310 seconds left becomes 299 and 200 stays 200.
     */
    private fun correctLeftSecondsUsingDuration(
        secondsLeft: Long,
        promoProductDuration: Int
    ): Long {
        if (secondsLeft > promoProductDuration.toLong()) {
            return promoProductDuration.toLong() - 1
        }
        return secondsLeft
    }

    private fun setAdapterGoodsClickListener() {
    }
}
