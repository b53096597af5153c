/*
 * Shows the user's favorite products, lets them change basket counts, remove one or all favorites,
 * and open a product detail pane. getData asks the presenter for the API list when sPref.token is
 * non-empty and for the local list otherwise. The presenter answers through
 * showProductsFavoriteLocal or showProductsFavoriteFromApi, and each answer builds a new adapter
 * and attaches its listeners. Tapping a product flies a copy of its image upward, slides
 * containerFragment into view and hides the bottom navigation; closeViewPager undoes this. Two Rx
 * subscriptions, favorite refresh and basket counter, live from onViewCreated to onDestroyView.
 */
package com.velbetec.gambitandroid.ui.favorite

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentTransaction

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.velbetec.gambitandroid.presentation.ui.favorite.FavoritePresenter
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.ui.adapters.ProductsFavoriteAdapter
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.ui.detail_good.ItemDetailProductFragment
import com.velbetec.gambitandroid.ui.detail_good.PagerAdapterDetailProduct
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.text.NumberFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_favorite.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import timber.log.Timber

/**
 * Implements FavoriteView for the presenter's callbacks and GetModifierListener, so a modification
 * picked in ModifiersOfProductFragment comes back through getModifier.
 */
class FavoriteFragment : MvpAppCompatFragment(), FavoriteView, GetModifierListener {

    @Inject lateinit var favorite: FavoriteClass
    @Inject lateinit var api: DataManager
    @Inject lateinit var basket: BasketClass
    @Inject lateinit var sPref: PreferenceStorage
    @Inject lateinit var analytics: Analytics

    @InjectPresenter lateinit var presenter: FavoritePresenter

    /**
     * List shown when there is no token; adapter positions index into it, so it must stay in the
     * order given to submitList.
     */
    private var arrayFavoriteLocal = ArrayList<Products>()
    /**
     * List shown when a token exists; the same position rules apply as for arrayFavoriteLocal.
     */
    private var arrayFavoriteApi = listOf<Products>()
    private lateinit var adapterFavorite: ProductsFavoriteAdapter
    lateinit var runnableText: Runnable
    lateinit var runnableBottomSheetAnimation: Runnable
    val handlerText = Handler()
    var handlerBottomSheetAnimation: Handler = Handler()
    /**
     * Lets endLocation be captured on the first data delivery only.
     */
    private var isFirst = true
    /**
     * True while the detail pane is up. It is a field, not view state, so onViewCreated can
     * restore the open pane after the view is recreated.
     */
    var isOpenViewPager = false
    /**
     * Emits false when the flying image starts and true when its animation ends.
     */
    var imgEndAnimSubject: PublishSubject<Boolean> = PublishSubject.create()
    lateinit var pagerAdapter: PagerAdapterDetailProduct
    private var arrayImageView = ArrayList<ImageView>()
    /**
     * Screen position of imgTransition at its first layout; its x value is the horizontal target
     * of the fly animation.
     */
    private val endLocation = IntArray(2)

    private var disposable: Disposable? = null
    private var basketDisposable: Disposable? = null


    /**
     * Set by this fragment's own plus and minus buttons, so the basket-counter handler skips
     * updating rows once and then clears it.
     */
    var isFromThisBasket = false

    /**
     * Moxy calls this to build the presenter, passing it the fields injected in onCreate.
     */
    @ProvidePresenter
    fun providePresenter(): FavoritePresenter {
        return FavoritePresenter(api, favorite, analytics, sPref)
    }

    /**
     * Taken from imgGood.width only while it is still 0, so a width read before layout is retried
     * on the next delivery.
     */
    var widthImage = 0
    /**
     * closeViewPager checks this to decide whether to reset the bottom navigation now or after 500
     * ms.
     */
    var isAnimationEnd = true

    override fun onResume() {
        // Refetches each time the fragment resumes, so changes made on other screens appear here.
        super.onResume()
        getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, where Moxy creates the presenter, so
        // providePresenter finds its dependencies set.
        App.appComponent
            .favoriteComponentBuilder()
            .build().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setImagesInArrayImageView()
        initRefreshBasketListener()
        btnGoToMenu.setOnClickListener {
            (activity as? MainActivity)?.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                ?.selectedItemId = R.id.navigation_home
        }

        // A zero-length 0-to-0 alpha animation with fillAfter hides the detail toolbar and
        // background at once without changing their visibility.
        val animHide: Animation = AlphaAnimation(0f, 0f)
        animHide.duration = 0
        animHide.fillAfter = true
        containerFavoriteToolbarDetail.startAnimation(animHide)
        backroundPrimary.startAnimation(animHide)

        // If the pane was open when the view was rebuilt, it is shown again instantly with a
        // zero-length fade-in.
        if (isOpenViewPager) {
            initDetailViewPager()
            val animShow: Animation = AlphaAnimation(0f, 1f)
            animShow.duration = 0
            animShow.fillAfter = true
            containerFavoriteToolbarDetail.startAnimation(animShow)
            backroundPrimary.startAnimation(animShow)
        } else {
            // Parks the detail container 680 dp below its place, so a product tap can animate it
            // up to 0.
            containerFragment.translationY = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                680F,
                resources.displayMetrics
            )


        }

        // Parks the detail toolbar above the screen until showToolbarDetail brings it back to 0.
        if (!isOpenViewPager) containerFavoriteToolbarDetail.translationY = -1000f

        disposable = favorite.refreshSubjectFavorite.subscribe {
            // With the pane open, it is closed first and the refetch waits 300 ms for the closing
            // animations to run.
            if (isOpenViewPager) {
                GlobalScope.launch(Dispatchers.Main) {
                    closeViewPager()
                    delay(300)
                    getData()
                }
            } else {
                getData()
            }

        }


        initToolbar()
        refreshContBasket()

        // The clear-all item is shown only when FavoriteClass holds favorites.
        toolbar.menu.findItem(R.id.clearBasket).isVisible =
            favorite.favoriteProducts.size > 0
    }

    /**
     * Needs a prior data delivery, because adapterFavorite is lateinit and assigned only in the
     * show methods.
     */
    override fun getModifier(modificationId: String) {
        adapterFavorite.clickFromModifiersToFavAdapter?.invoke(modificationId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The handlers touch views, so the subscriptions end with the view.
        disposable?.dispose()
        basketDisposable?.dispose()
    }

    fun initToolbar() {
        toolbar.title = ""


        toolbar.inflateMenu(R.menu.basket_clear_button)
        // Any menu item opens the clear dialog; returning false leaves the click unconsumed.
        toolbar.setOnMenuItemClickListener { item ->
            dialogClear()
            false
        }
    }

    private fun setAllCountAndPriceInBasketContainer(countAllGoodsInBasket: Int, priceAllGoodsInBasket: Int) {
        textCountHome.text = countAllGoodsInBasket.toString()
        textPrice.text = getFormatNumber(priceAllGoodsInBasket)
    }


    /**
     * Copies each product's count from the basket onto whichever list is in use, so the row
     * steppers match the basket.
     */
    private fun getCountFromBasketForThisProducts() {
        (if (sPref.token.isEmpty()) arrayFavoriteLocal else arrayFavoriteApi).forEach { product ->
            product.count = basket.getCountGoodsFromBasket(product.id)
        }
    }

    fun refreshFavorite() {
        getData()
    }

    /**
     * Local path: the list comes from stored favorite ids rather than the server.
     */
    override fun showProductsFavoriteLocal(array: ArrayList<Products>) {
        arrayFavoriteLocal = array

        arrayFavoriteLocal.forEach {
            // Every item is tagged with the category name "favorite" before it reaches the
            // adapter.
            it.categoryName = "favorite"
        }

        if (widthImage == 0) {
            widthImage = imgGood.width
        }

        // The transition image is kept square, sized to the stored item width.
        imgTransition.layoutParams.width = widthImage
        imgTransition.layoutParams.height = widthImage

        toolbar.menu.findItem(R.id.clearBasket).isVisible = array.size > 0

        if (isFirst) {
            imgTransition.getLocationOnScreen(endLocation)
            isFirst = false
        }

        // A new adapter is made on every delivery, so the listeners below must be attached again
        // each time.
        adapterFavorite = ProductsFavoriteAdapter(basket, favorite)
        adapterFavorite.width = widthImage
        adapterFavorite.submitList(arrayFavoriteLocal)

        // After the list is submitted, the transition image and adapter switch to imgGood's
        // current width, which may differ from widthImage.
        imgTransition.layoutParams.width = imgGood.width
        imgTransition.layoutParams.height = imgGood.width
        adapterFavorite.width = imgGood.width

        setAdapterProductClickListener()
        setProductAdapterToDetailClickListener()

        initDetailViewPager()
        getCountFromBasketForThisProducts()
        refreshContBasket()

        // Removes the product from FavoriteClass and then refetches, which rebuilds the adapter
        // from the shortened list.
        adapterFavorite.setOnDeleteProductFavoriteClickListener { product ->
            favorite.deleteProduct(product)
            adapterFavorite.notifyDataSetChanged()
            getData()
        }

        // Opens the basket screen; any exception from starting it is caught.
        contBasket.setOnClickListener {
            try {
                requireActivity().startActivity(BasketActivity.startBasketActivity(requireContext()))
            } catch (e: Exception) {

            }
        }

        initRecyclerFavorite()
    }

    /**
     * API path: the list comes from the server for the signed-in user.
     */
    override fun showProductsFavoriteFromApi(favoriteList: List<Products>) {
        arrayFavoriteApi = favoriteList

        arrayFavoriteApi.forEach {
            it.categoryName = "favorite"
        }

        if (widthImage == 0) {
            widthImage = imgGood.width
        }


        imgTransition.layoutParams.width = widthImage
        imgTransition.layoutParams.height = widthImage

        toolbar.menu.findItem(R.id.clearBasket).isVisible = favoriteList.isNotEmpty()

        if (isFirst) {
            imgTransition.getLocationOnScreen(endLocation)
            isFirst = false
        }

        adapterFavorite = ProductsFavoriteAdapter(basket, favorite)
        adapterFavorite.width = widthImage
        adapterFavorite.submitList(arrayFavoriteApi)

        imgTransition.layoutParams.width = imgGood.width
        imgTransition.layoutParams.height = imgGood.width
        adapterFavorite.width = imgGood.width

        setAdapterProductClickListener()
        setProductAdapterToDetailClickListener()
        getCountFromBasketForThisProducts()
        refreshContBasket()

        // Removes the product locally and asks the presenter to delete it on the server by its id
        // as a string; no refetch follows here.
        adapterFavorite.setOnDeleteProductFavoriteClickListener { product ->
            favorite.deleteProduct(product)
            presenter.deleteFavorite(product.id.toString())
            adapterFavorite.notifyDataSetChanged()
        }

        contBasket.setOnClickListener {
            try {
                requireActivity().startActivity(BasketActivity.startBasketActivity(requireContext()))
            } catch (e: Exception) {
                // On failure to open the basket, a short toast is shown and the message is logged
                // under the tag showFavoriteError.
                Toast.makeText(context, "Произошла ошибка", Toast.LENGTH_SHORT).show()
                Timber.tag("showFavoriteError").d(e.message.toString())
            }
        }

        initRecyclerFavorite()
    }

    /**
     * Asks for confirmation before clearing every favorite.
     */
    private fun dialogClear() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.fragment_clear_favorite)

        dialog.show()

        // Runs after show; the transparent window background lets the layout's own shape be seen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The dismiss action is bound to R.id.clearBtn and the confirm action to
        // R.id.clearBtnYesBtn.
        val cancelBtn = dialog.findViewById(R.id.clearBtn) as Button
        val clearBtn = dialog.findViewById(R.id.clearBtnYesBtn) as Button

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        clearBtn.setOnClickListener {
            // Clears the local store and asks the presenter to delete all favorites, then redraws
            // the current adapter.
            favorite.clearFavorite()
            presenter.deleteAllFavorite()
            adapterFavorite.notifyDataSetChanged()
            dialog.dismiss()
        }


    }


    private fun initRefreshBasketListener() {
        // The handler touches views, so emissions are delivered on the main thread.
        basketDisposable = basket.counterSubjectPlus.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ product ->
                setImageInBasketContainer()
                setImageInBasketContainer()
                refreshContBasket()

                // Basket changes from other screens are mirrored into the rows: each item with the
                // changed id gets the new count, and its index is used as the adapter position to
                // notify.
                if (!isFromThisBasket) {
                    var counter = 0
                    if (sPref.token.isEmpty()) arrayFavoriteLocal.forEach {
                        if (it.id == product.id) {
                            it.count = product.count
                            adapterFavorite.notifyItemChanged(counter)
                        }
                        counter++
                    }
                    counter = 0
                    if (sPref.token.isNotEmpty()) arrayFavoriteApi.forEach {
                        if (it.id == product.id) {
                            it.count = product.count
                            adapterFavorite.notifyItemChanged(counter)
                        }
                        counter++
                    }
                }
                // Cleared after every emission, so the flag skips exactly one update.
                isFromThisBasket = false
            }, {

            })
    }

    /**
     * The token decides the source here and in every place that picks between the two lists,
     * keeping position lookups consistent.
     */
    fun getData() {
        if (sPref.token.isNotEmpty()) {
            presenter.getFavoriteFromApi()
        } else {
            presenter.getFavoriteFromIds()
        }
    }

    private fun initRecyclerFavorite() {
        recyclerFavorite.apply {
            adapter = adapterFavorite
        }
    }

    private fun setAdapterProductClickListener() {

        // Adds the product to the basket and redraws the basket strip. The flag is set after
        // addProduct, yet the counter handler still sees it, because observeOn(mainThread) posts
        // delivery to run after this listener returns.
        adapterFavorite.setOnPlusBasketClickListener { product, _ ->
            basket.addProduct(product)
            refreshContBasket()
            toolbar.menu.findItem(R.id.clearBasket).isVisible =
                favorite.favoriteProducts.size > 0
            isFromThisBasket = true

        }
        // Same as plus, but takes the product out of the basket through minusProduct2.
        adapterFavorite.setOnMinusBasketClickListener { product, _ ->
            basket.minusProduct2(product)
            refreshContBasket()
            toolbar.menu.findItem(R.id.clearBasket).isVisible =
                favorite.favoriteProducts.size > 0
            isFromThisBasket = true
        }

        // Opens the modifier sheet only when the product has both a modifier name and a
        // modification list; the user's choice comes back through getModifier.
        adapterFavorite.setOnFavoriteProductWithModifiersListener { product ->
            product.modificator?.name?.let { name ->
                product.modificator?.modifications?.let { it1 ->
                    ModifiersOfProductFragment(
                        it1, name
                    ).show(
                        childFragmentManager, ""
                    )
                }
            }
        }
    }

    /**
     * Reverse order, so index 2 is imgGoods1; setImageInBasketContainer fills slots from index 2
     * downward.
     */
    private fun setImagesInArrayImageView() {
        arrayImageView = ArrayList()
        arrayImageView.add(imgGoods3)
        arrayImageView.add(imgGoods2)
        arrayImageView.add(imgGoods1)
    }

    /**
     * An empty basket slides the strip 250 px down out of view; otherwise the strip is redrawn and
     * slid back to 0.
     */
    fun refreshContBasket() {
        if (basket.basketGoods.size == 0) {
            contBasket.animate().translationY(250f)
        } else {
            setInvisibleImagesGoodsInBasket()
            setImageInBasketContainer()
            contBasket.visibility = View.VISIBLE
            contBasket.animate().translationY(0f)
        }
    }

    private fun setInvisibleImagesGoodsInBasket() {
        // The synthetic view is null when the fragment has no view, so nothing is touched then.
        if (imgGoods1 != null) {
            imgGoods1.visibility = View.INVISIBLE
            imgGoods2.visibility = View.INVISIBLE
            imgGoods3.visibility = View.INVISIBLE
        }
    }

    private fun setProductAdapterToDetailClickListener() {
        // Ignored while the pane is already open.
        adapterFavorite.setOnProductClickListener { view, position, _, products ->

            analytics.viewProduct(products)

            if (!isOpenViewPager) {
                showToolbarDetail()

                // Moves the bottom navigation 50 dp down; when that animation ends, the navigation
                // is hidden and the basket strip rises from 350 px into place above the pane.
                val translateY = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    resources.displayMetrics
                )

                (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                    .animate()
                    .translationY(translateY)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            contBasket.elevation = 3.0f
                            contBasket.translationY = 350f
                            contBasket.animate().translationY(0f)
                            (activity!! as MainActivity)
                                .findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                                .visibility = View.GONE
                            isAnimationEnd = true
                        }
                    })

                // After 800 ms the flying image is hidden; if the view is gone, the synthetic
                // lookup returns null and the coroutine cancels itself.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(800)
                    imgTransition?.let {
                        it.visibility = View.INVISIBLE
                    } ?: cancel()
                }

                imgTransition.scaleX = 1F
                imgTransition.scaleY = 1F

                // The flight starts at the tapped image's screen position, raised by 30 dp.
                val pos = IntArray(2)
                view.getLocationOnScreen(pos)

                imgTransition.x = pos[0].toFloat()
                imgTransition.y = pos[1] - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    30f,
                    resources.displayMetrics
                )

                // The flying copy shows the tapped view's current drawable as a bitmap.
                imgTransition.setImageBitmap(
                    view.drawable.toBitmap()
                )

                imgTransition.visibility = View.VISIBLE
                imgEndAnimSubject.onNext(false)


                // Scales the copy to about 267 dp wide; for example, a 300 px width at density 3
                // is 100 dp, giving a scale of 2.67. It lands at endLocation x plus 2 dp and at y
                // 145 dp.
                imgTransition.animate()
                    .scaleX(
                        267F / pxToDp(imgTransition.measuredWidth)
                    )
                    .scaleY(
                        267F / pxToDp(imgTransition.measuredHeight)
                    )
                    .x(
                        endLocation[0] + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            2f,
                            resources.displayMetrics
                        )
                    )
                    .y(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            145f,
                            resources.displayMetrics
                        )
                    )
                    .withEndAction {
                        imgTransition.visibility = View.INVISIBLE
                        imgEndAnimSubject.onNext(true)
                    }
                    .setDuration(300)


                val pr=if(sPref.token.isEmpty()) {
                    val prList= mutableListOf<Products>()
                    prList.add(arrayFavoriteLocal[position])
                    prList
                }else emptyList<Products>().toMutableList().add(arrayFavoriteApi[position])

                // Puts the detail fragment for the tapped position, taken from the list in use,
                // into containerFragment.
                if (sPref.token.isEmpty()) detailedOverviewLocalGoods(position)
                else     detailedOverviewApiGoods(position)

                // Slides the detail container up from its parked offset to its place.
                containerFragment.animate().translationY(0F)


                isOpenViewPager = true
                // When the adapter reports a non-zero image size, the transition image takes that
                // size for the next flight.
                adapterFavorite.getImageWidthAndHeight { width, height ->
                    if (width != 0) {

                        imgTransition.layoutParams.width = width
                        imgTransition.layoutParams.height = height
                    }
                }

            }
        }
    }

    /**
     * Replaces any detail fragment already in containerFragment with the one for this local item.
     */
    private fun detailedOverviewLocalGoods(position: Int) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.containerFragment,
            ItemDetailProductFragment.newInstance(0,arrayFavoriteLocal[position],arrayFavoriteLocal[position].image,0,false))
        transaction.commit()
    }

    /**
     * Same as the local version, but reads the item from the API list.
     */
    private fun detailedOverviewApiGoods(position:Int) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.containerFragment,
            ItemDetailProductFragment.newInstance(0,arrayFavoriteApi[position],arrayFavoriteApi[position].image,0,false))
        transaction.commit()
    }

    private fun showToolbarDetail() {
        // Brought back from -1000 first, so the 600 ms fade-in happens in view together with the
        // background.
        containerFavoriteToolbarDetail.translationY = 0f
        val animAlpha: Animation = AlphaAnimation(0f, 1f)
        animAlpha.duration = 600
        animAlpha.fillAfter = true
        containerFavoriteToolbarDetail.startAnimation(animAlpha)
        backroundPrimary.startAnimation(animAlpha)
    }


    private fun initDetailViewPager() {
    }

    /**
     * Walks the basket from its last item to its first. Only the last three items get images, in
     * slots 2, 1 and 0, but every item adds to the totals. For a basket [a, b, c, d], d goes into
     * imgGoods1, c into imgGoods2, b into imgGoods3, and a is only counted.
     */
    private fun setImageInBasketContainer() {
        for (imgGood in arrayImageView) {
            imgGood.visibility = View.INVISIBLE
        }

        var sum: Int = (basket.basketGoods.size) - 1
        var j = 2
        var costAllGoods = 0
        var countAllGoods = 0
        while (sum >= 0) {
            if (j > -1) {
                arrayImageView[j].visibility = View.VISIBLE
                // Items with no image URL show the placeholder; otherwise Picasso loads a circular
                // image, using the placeholder while loading and on error.
                if (basket.basketGoods[sum].image.isEmpty()) {
                    arrayImageView[j].setImageResource(R.drawable.ic_placeholder)
                } else {
                    Picasso.get().load(basket.basketGoods[sum].image)
                        .transform(CircleTransform())
                        .error(R.drawable.ic_placeholder)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(arrayImageView[j])
                }
            }
            // After both decrements, sum + 1 indexes the item just handled.
            j--
            sum--

            costAllGoods += basket.basketGoods[sum + 1].price * basket.basketGoods[sum + 1].count
            countAllGoods += basket.basketGoods[sum + 1].count
            // The totals are written on every pass, so the last pass leaves the full sums. With an
            // empty basket the loop does not run and the texts keep their old values.
            setAllCountAndPriceInBasketContainer(countAllGoods, costAllGoods)

        }
    }

    /**
     * Uses the default locale's currency format with fraction digits dropped, so whole amounts
     * print without decimals.
     */
    private fun getFormatNumber(n: Int): String {
        val format = NumberFormat.getCurrencyInstance()
        format.maximumFractionDigits = 0
        return format.format(n)
    }

    private fun navigateTo() {
        requireActivity().startActivity(BasketActivity.startBasketActivity(requireContext()))
    }

    /**
     * Clearing the error and empty views first means a retry starts from the list view.
     */
    override fun showProgress() {
        hideNoInternet()
        recyclerFavorite.visibility = View.VISIBLE
        contProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        contProgress.visibility = View.GONE
    }

    /**
     * If FavoriteClass holds favorites, the no-internet notice is shown; otherwise the
     * empty-favorites state is shown and the clear item is hidden.
     */
    override fun showNoInternet() {
        recyclerFavorite.visibility = View.INVISIBLE

        if (favorite.favoriteProducts.size > 0) {
            noInternetContainer.visibility = View.VISIBLE
        } else {
            toolbar.menu.findItem(R.id.clearBasket).isVisible = false
            contNoFavorites.visibility = View.VISIBLE
        }
    }

    override fun hideNoInternet() {
        contNoFavorites.visibility = View.GONE
        noInternetContainer.visibility = View.GONE
    }

    override fun showEmptyScreen() {
        recyclerFavorite.visibility = View.INVISIBLE
        contNoFavorites.makeVisible()
    }

    /**
     * Fades out over 400 ms, then parks the toolbar back at -1000, the same offset onViewCreated
     * uses.
     */
    private fun hideToolbarDetail() {
        val animAlpha: Animation = AlphaAnimation(1f, 0f)
        animAlpha.duration = 400
        animAlpha.fillAfter = true
        containerFavoriteToolbarDetail.startAnimation(animAlpha)
        backroundPrimary.startAnimation(animAlpha)

        Handler().postDelayed({
            containerFavoriteToolbarDetail.translationY = -1000f
        }, 400)
    }

    fun closeViewPager() {
        // Undoes the open pane: the basket strip loses its raised elevation, the toolbar fades,
        // the container slides 1500 dp down, and the bottom navigation returns.
        contBasket.elevation = 0.0f
        hideToolbarDetail()
        isOpenViewPager = false
        refreshContBasket()
        containerFragment.animate().translationY(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1500F,
                resources.displayMetrics
            )
        )

        (requireActivity() as MainActivity).showBottomNavigation()

        runnableBottomSheetAnimation = Runnable {
            (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView).translationY =
                0f
        }

        // If the open animation has finished, the navigation offset is reset now; otherwise it is
        // reset after 500 ms, once that animation has had time to finish.
        if (isAnimationEnd) {
            (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.bottomNavigationView).translationY =
                0f
        } else {
            handlerBottomSheetAnimation.postDelayed(runnableBottomSheetAnimation, 500)

        }
    }

    /**
     * Uses the system display density; for example, 300 px at density 3.0 gives 100 dp.
     */
    private fun pxToDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density
}
