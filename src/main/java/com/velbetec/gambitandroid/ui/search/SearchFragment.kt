/*
 * Searches products as the user types, shows paged results with basket and favorite controls,
 * keeps a saved search history, and opens a product detail in a child fragment with a flying-image
 * transition. Each text change schedules a 500 ms delayed search through SearchPresenter, whose
 * SearchView callbacks (showProductsSearch, showPaging, the no-internet and progress methods) fill
 * arrayGoods and adapterGoods. Scrolling to the bottom appends a loading row and asks for the next
 * page. A one-second Timer copies the typed text into listSearch, which TinyDB loads in onCreate
 * and writes back in onPause and deleteHistory. Basket and favorite changes arrive through
 * subjects, and the isFromThis flag marks changes started on this screen so those observers do not
 * apply them a second time.
 */
package com.velbetec.gambitandroid.ui.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.data.prefs.TinyDB
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.velbetec.gambitandroid.presentation.ui.search.SearchPresenter
import com.velbetec.gambitandroid.ui.adapters.ProductAdapter
import com.velbetec.gambitandroid.ui.adapters.SearchHistoryAdapter
import com.velbetec.gambitandroid.ui.base.BaseFragment
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.ui.detail_good.ItemDetailProductFragment
import com.velbetec.gambitandroid.ui.detail_good.PagerAdapterDetailProduct
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * SearchView lets the presenter push results and connection states here; GetModifierListener
 * receives the modification picked in ModifiersOfProductFragment and passes it on to the product
 * adapter.
 */
class SearchFragment : BaseFragment(), SearchView, GetModifierListener {

    @Inject
    lateinit var sPrefs: PreferenceStorage

    @Inject
    lateinit var favorite: FavoriteClass

    @Inject
    lateinit var basket: BasketClass

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var analytics: Analytics

    /**
     * Built in onCreate, before any view exists, so favoriteChangeListener can already notify it;
     * it is attached to the RecyclerView later in initRecycler.
     */
    lateinit var adapterGoods: ProductAdapter

    @InjectPresenter
    lateinit var presenter: SearchPresenter

    /**
     * Emits false when the flying image starts moving and true from the animation's end action.
     */
    var imgEndAnimSubject = PublishSubject.create<Boolean>()

    /**
     * Holds only the pending delayed search; it is cleared on every text change so an older
     * delayed search never runs after a newer one.
     */
    var observableSearch = CompositeDisposable()
    var keyboardShow = false

    lateinit var tinyDB: TinyDB
    /**
     * Kept in the order entries were added, newest last; every submit to adapterSearch passes a
     * reversed copy so the newest entry is listed first.
     */
    lateinit var listSearch: ArrayList<String>

    @ProvidePresenter
    fun providePresenter(): SearchPresenter {
        // Called by Moxy through the presenters binder; it needs api, which is why injection in
        // onCreate comes before super.onCreate.
        return SearchPresenter(api)
    }

    /**
     * Set when a page request starts and cleared in showPaging, so fast scrolling cannot send
     * overlapping page requests.
     */
    private var isLoading = false
    /**
     * True between a basket or favorite action taken on this screen and the subject event it
     * causes; the observers skip their own update while it is set and then reset it.
     */
    private var isFromThis = false
    /**
     * Set by either no-internet state; while true, reaching the bottom of the list does not
     * request another page.
     */
    private var isNoInternet = false

    override fun onResume() {
        super.onResume()
        // With a product detail open, the keyboard would cover it, so it is only shown while the
        // detail is closed.
        if (!isOpenViewPager) {
            showKeyboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so api and the other fields are set before the
        // presenter is created through providePresenter.
        App.appComponent.searchComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

        tinyDB = TinyDB(requireContext())
        // History is stored under the "table" key as a list of strings and written back with the
        // same key.
        listSearch = tinyDB.getListString("table")

        adapterGoods = ProductAdapter(basket, favorite, sPrefs)
        favoriteChangeListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        initBasketButton()

        // Results stay hidden until at least three characters are typed; showHideSavedSearch
        // switches them on.
        requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).visibility = View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerSearchSaved).adapter = adapterSearch
        requireView().findViewById<RecyclerView>(R.id.recyclerSearchSaved).itemAnimator = null

        // reversed() returns a new list, so the adapter shows newest first while listSearch keeps
        // its own order.
        adapterSearch.submitList(listSearch.reversed())

        showHideSavedSearch()
        listSearch.reversed()

        initToolbar(view)


        favoriteClickListener()
        keyListenerSearch()

        // An alpha 0 to 0 animation with fillAfter hides the detail toolbar and its background at
        // once while they stay in the layout; if a detail is already open it is replaced by 0 to 1
        // so they show immediately.
        var animation = AlphaAnimation(0f, 0f)
        animation.duration = 0
        animation.fillAfter = true

        requireView().findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail).startAnimation(animation)
        requireView().findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation)
        if (isOpenViewPager) {
            animation = AlphaAnimation(0f, 1f)
            animation.duration = 0
            animation.fillAfter = true
            requireView().findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail).startAnimation(animation)
            requireView().findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation)
        } else {
            // The detail container starts 680 dp below its place and slides to 0 when a product is
            // tapped.
            requireView().findViewById<FrameLayout>(R.id.containerFragment).translationY =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 680.0f, resources.displayMetrics)
        }
        requireView().findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail).translationY = -0f
        // Scrolling and picking a history entry hide the clear button, so regaining focus brings
        // it back when the field holds three or more characters.
        requireView().findViewById<EditText>(R.id.searchPressure).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (requireView().findViewById<EditText>(R.id.searchPressure).text.length > 2) {
                        requireView().findViewById<ImageView>(R.id.clearSearch).visibility = View.VISIBLE
                    }
                }
            }

        requireView().findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            reconnect()
        }
        requireView().findViewById<ConstraintLayout>(R.id.contNoInternet).setOnClickListener {
            reconnectPading()
        }

        requireView().findViewById<EditText>(R.id.searchPressure).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text only hides the clear button; no search is scheduled, but the history
                // timer below still restarts.
                if (requireView().findViewById<EditText>(R.id.searchPressure).text.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.clearSearch).visibility = View.GONE
                } else {
                    // Disposing the previous pending search means only the last change in any 500
                    // ms window searches; typing "abc" quickly sends one request for "abc".
                    observableSearch.clear()
                    // Debounce: run the search half a second after the last change
                    var disposableNew = Observable.just("")
                        .delay(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { it ->
                            val searchText =
                                requireView().findViewById<EditText>(R.id.searchPressure).text.toString().replace(
                                    " ",
                                    ""
                                )
                            // Spaces are removed before the length check, so "a b c" counts as
                            // three characters and searches "abc"; each new search starts again at
                            // page 1 with an empty list until the presenter answers.
                            pagingPage = 1
                            cleanProductList()
                            requireView().findViewById<RecyclerView>(R.id.recProducts).visibility = View.INVISIBLE
                            requireView().findViewById<ImageView>(R.id.clearSearch).visibility = View.VISIBLE
                            // Under three characters nothing is searched and the history timer is
                            // cancelled, so short text is never saved.
                            if (searchText.length > 2) {
                                requireView().findViewById<RecyclerView>(R.id.recProducts).visibility = View.VISIBLE
                                presenter.getSearch(searchText, 1)
                                analytics.searchEvent(searchText)
                                // Kept for scroll paging and the two reconnect buttons, which
                                // reuse it instead of reading the field again.
                                query = searchText
                            } else {
                                if (timer != null) {
                                    timer!!.cancel()
                                }
                            }
                        }.subscribe()
                    observableSearch += disposableNew
                }
                // Every change restarts the timer, so the save runs one second after the last
                // change only.
                timer?.cancel()
                // Store the query in the search history a second after typing stops
                timer = Timer("SettingUp", false)
                timer?.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the Timer's own thread; posting to the view moves
                            // the work to the main thread, and nothing runs if the view is already
                            // gone.
                            view?.post {
                            var i = 0
                            // Entries equal to the current text are removed first, so saving the
                            // same query again moves it to the newest position.
                            while (i < listSearch.size) {
                                if (listSearch[i] == requireView().findViewById<EditText>(R.id.searchPressure).text.toString()) {
                                    listSearch.remove(listSearch[i])
                                }
                                i++
                            }

                            // Saves the raw text, spaces included, only when it has three or more
                            // characters and the last search found at least one product.
                            if (requireView().findViewById<EditText>(R.id.searchPressure).text.isNotEmpty() &&
                                arrayGoods.size > 0 &&
                                requireView().findViewById<EditText>(R.id.searchPressure).text.length > 2
                            ) {
                                listSearch.add(requireView().findViewById<EditText>(R.id.searchPressure).text.toString())
                                adapterSearch.submitList(listSearch.reversed())
                                listSearch.reversed()
                                adapterSearch.notifyDataSetChanged()
                            }
                            }
                        }
                    },
                    1000
                )
            }

            // Runs after every change to switch between history and results and to drop the paging
            // no-internet bar.
            override fun afterTextChanged(s: Editable) {
                showHideSavedSearch()
                hideNoInternerPaging()
            }
        })
        requireView().findViewById<ImageView>(R.id.clearSearch).setOnClickListener {
            requireView().findViewById<EditText>(R.id.searchPressure).setText("")
        }

        // Deletes from listSearch in memory only; the change reaches TinyDB in onPause.
        adapterSearch.setOnRemoveItemClickListener {
            listSearch.remove(it)

            adapterSearch.submitList(listSearch.reversed())
            adapterSearch.notifyDataSetChanged()
        }

        // Setting the text fires the TextWatcher, so picking a history entry runs that search; the
        // cursor moves to the end and focus and keyboard are dropped.
        adapterSearch.setOnAddItemClickListener {
            requireView().findViewById<EditText>(R.id.searchPressure).setText(it)
            requireView().findViewById<EditText>(R.id.searchPressure).setSelection(
                requireView().findViewById<EditText>(
                    R.id.searchPressure
                ).text.length
            )
            requireView().findViewById<EditText>(R.id.searchPressure).clearFocus()


            hideKeyboard()

            requireView().findViewById<ImageView>(R.id.clearSearch).visibility = View.GONE
        }
    }

    /**
     * Removing the click listener keeps taps on the emptied list from opening a detail;
     * showProductsSearch sets it again.
     */
    private fun cleanProductList() {
        adapterGoods.setOnProductClickListener(null)
        adapterGoods.submitList(arrayListOf())
        adapterGoods.notifyDataSetChanged()
    }

    lateinit var pagerAdapter: PagerAdapterDetailProduct

    private fun initDetailViewPager() {
    }

    /**
     * Releases the favorite subscriptions and any pending search; the basket subscription lives in
     * the presenter's CompositeDisposable instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
        observableSearch.dispose()
    }

    /**
     * Uses the raw length: "ab" shows the history, "abc" shows the results area.
     */
    fun showHideSavedSearch() {
        if (requireView().findViewById<EditText>(R.id.searchPressure).text.length < 3) {

            requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).visibility = View.INVISIBLE
            requireView().findViewById<NestedScrollView>(R.id.nestedSearchSaved).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textNothingSearch).visibility = View.GONE
        } else {
            requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.nestedSearchSaved).visibility = View.GONE
        }
    }

    /**
     * lazyOf wraps an already built instance, so the adapter exists from construction and survives
     * view recreation.
     */
    val adapterSearch by lazyOf(SearchHistoryAdapter())

    /**
     * True while a product detail is shown in containerFragment; set on product tap and cleared in
     * closeViewPager.
     */
    var isOpenViewPager = false



    private var disposable = CompositeDisposable()
    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recProducts).adapter = adapterGoods
        // A page loads only when the last child's bottom equals visible height plus scroll
        // exactly, e.g. bottom 2400, height 1600, scrollY 800.
        requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).viewTreeObserver.addOnScrollChangedListener {
            val view = requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods)
            if (view != null) {
                // Load the next page once the list is scrolled to the very bottom
                val diff =
                    view.getChildAt(view.childCount - 1).bottom - (view.height + view.scrollY) == 0
                if (diff) {
                    if (!isLoading && !isLastPage && !isNoInternet) {
                        isLoading = true
                        // itemForPagin is appended as a loading row; showPaging removes it before
                        // adding the new page.
                        arrayGoods.add(itemForPagin)
                        adapterGoods.submitList(arrayGoods)
                        adapterGoods.notifyDataSetChanged()
                        // The page number grows before the request: after a first search on page 1
                        // the first scroll asks for page 2.
                        incrementPageForPaging()
                        presenter.getPaging(query, pagingPage)
                    }
                }
            }
        }
        // Any scroll while the field is focused drops focus, the keyboard and the clear button so
        // the list is free to read.
        requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (requireView().findViewById<EditText>(R.id.searchPressure).isFocused) {
                    requireView().findViewById<EditText>(R.id.searchPressure).clearFocus()
                    hideKeyboard()
                    requireView().findViewById<ImageView>(R.id.clearSearch).visibility = View.GONE
                }
            }
        )
    }

    override fun onBackPressed() {
    }


    @SuppressLint("CheckResult")
    private fun favoriteClickListener() {
        // isFromThis is set first so the resulting refreshSubjectFavorite event skips its toggle
        // loop in favoriteChangeListener.
        adapterGoods.setOnFavoriteClickListener {
            isFromThis = true
            if (!it.isFavorite) {
                favorite.addProduct(it)
            } else {
                favorite.deleteProduct(it)
            }
        }
        // The modifier picker opens only when the product has a modificator with a name and
        // modifications; otherwise the tap does nothing here.
        adapterGoods.setAddToBasketClickListener {
            val modificator = it.modificator
            if (modificator != null) {
                val nameModificator = modificator.name
                if (nameModificator != null) {
                    val modifiers = it.modificator?.modifications
                    if (modifiers != null) {
                        ModifiersOfProductFragment(modifiers, nameModificator).show(childFragmentManager, "")
                    }
                }
            }
        }
    }

    /**
     * The choice from the modifier picker goes to the adapter's stored callback; nothing happens
     * when none is set.
     */
    override fun getModifier(modificationId: String) {
        adapterGoods.getClickFromModifiersToProductsAdapter()?.invoke(modificationId)
    }

    @SuppressLint("CheckResult")
    private fun favoriteChangeListener() {
        // Favorite changes made elsewhere flip the flag on every matching row; the swiped row is
        // reset so the change shows.
        var disposableNew = favorite.refreshSubjectFavorite
            .subscribe { products ->
                if (!isFromThis) {
                    for (i in 0 until arrayGoods.size) {
                        if (products.id == arrayGoods[i].id) {
                            arrayGoods[i].isFavorite = !arrayGoods[i].isFavorite
                            adapterGoods.getSwipePrev()?.reset()
                            adapterGoods.notifyItemChanged(i)
                        }
                    }
                }
                isFromThis = false
            }
        disposable += disposableNew

        // Every delete-all event clears the favorite flag on every loaded row.
        disposableNew = favorite.counterSubjectDeleteFavorite
            .subscribe {
                for (i in 0 until arrayGoods.size) {
                    arrayGoods[i].isFavorite = false
                    adapterGoods.getSwipePrev()?.reset()
                    adapterGoods.notifyItemChanged(i)
                }
            }
        disposable += disposableNew
    }

    /**
     * Loading row sentinel with id -1; showPaging finds and removes it with remove(itemForPagin).
     */
    private var itemForPagin = Products(-1, "", "asdasd", -1, -1, "", null, false, null, -1, -1, "", null)
    /**
     * Starts true so no page can be requested before the first results arrive.
     */
    private var isLastPage = true
    var arrayGoods = arrayListOf<Products>()
    private var pagingPage = 1
    private var query: String = ""
    private var basketSubscription: Disposable? = null

    @SuppressLint("CheckResult")
    override fun showProductsSearch(goods: ArrayList<Products>) {
        // imgTransition is made a square of imgGood's width, and its screen position is read once
        // on the first results as the flight's end point.
        var width = requireView().findViewById<AppCompatImageView>(R.id.imgGood).width

        requireView().findViewById<ImageView>(R.id.imgTransition).layoutParams.width = width
        requireView().findViewById<ImageView>(R.id.imgTransition).layoutParams.height = width

        if (isFirst) {
            requireView().findViewById<ImageView>(R.id.imgTransition).getLocationOnScreen(endLocation)
            isFirst = false
        }
        // First page replaces the whole list and tags each item with the "search" category.
        arrayGoods = goods
        for (i in 0 until arrayGoods.size) {
            arrayGoods[i].categoryName = "search"
        }
        pagingPage = 1
        adapterGoods.submitList(arrayGoods)
        // Pages hold 20 items: 20 results may have more, 19 or fewer end paging.
        isLastPage = goods.size < 20
        getCountGoodsFromBasket()

        setAdapterGoodsClickListener()
        showHideBasketButton(basket.basketGoods.size)

        // Removing from a CompositeDisposable also disposes it, so each new search keeps a single
        // basket observer.
        basketSubscription?.let { presenter.compositeDisposable.remove(it) }
        presenter.compositeDisposable.add(
            basket.counterSubjectPlus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ goods ->
                    showHideBasketButton(basket.basketGoods.size)
                    setImageInBasketContainer()

                    // Counts changed from this screen are skipped; others update the matching
                    // row's count.
                    if (!isFromThis) {
                        for (i in 0 until arrayGoods.size) {
                            if (arrayGoods[i].id == goods.id) {
                                arrayGoods[i].count = goods.count
                                adapterGoods.notifyItemChanged(i)
                            }
                        }
                    }
                    isFromThis = false
                }, {}).also { basketSubscription = it }
        )

        // No results shows the empty message and hides the results area.
        if (goods.size == 0) {
            requireView().findViewById<TextView>(R.id.textNothingSearch).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.textNothingSearch).visibility = View.GONE
            if (requireView().findViewById<EditText>(R.id.searchPressure).text.isNotEmpty()) {
                requireView().findViewById<NestedScrollView>(R.id.nestedSearchGoods).visibility = View.VISIBLE
            }

            // Counts are set again from basket.basketGoods; with several matches the last one
            // wins.
            for (i in 0 until arrayGoods.size) {
                arrayGoods[i].count = 0
                for (j in 0 until basket.basketGoods.size) {
                    if (basket.basketGoods[j].id == arrayGoods[i].id) {
                        arrayGoods[i].count = basket.basketGoods[j].count
                    }
                }
            }
        }

        // x is the tapped row's index in arrayGoods; the whole flight and detail setup runs only
        // while no detail is open.
        adapterGoods.setOnProductClickListener { viewImage, x, y, product ->
            analytics.viewProduct(product)
            if (!isOpenViewPager) {
                showToolbarDetail()
                hideKeyboard()
                // After 800 ms the flying image is hidden in case the end action did not run; if
                // the view is gone the coroutine cancels itself.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(800)
                    if (view?.findViewById<ImageView>(R.id.imgTransition) == null) {
                        this.cancel()
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgTransition).visibility = View.INVISIBLE
                    }
                }
                requireView().findViewById<ImageView>(R.id.imgTransition).scaleX = 1f
                requireView().findViewById<ImageView>(R.id.imgTransition).scaleY = 1f

                // Fly a copy of the tapped image into the detail screen position
                val viewLocation = IntArray(2)
                viewImage.getLocationOnScreen(viewLocation)
                requireView().findViewById<ImageView>(R.id.imgTransition).x =
                    viewLocation[0].toFloat()
                // Starts at the tapped image's screen position, raised by 31 dp.
                requireView().findViewById<ImageView>(R.id.imgTransition).y =
                    (viewLocation[1] - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31.0f, resources.displayMetrics))
                requireView().findViewById<ImageView>(R.id.imgTransition)
                    .setImageBitmap(viewImage.drawable.toBitmap())
                requireView().findViewById<ImageView>(R.id.imgTransition).visibility = View.VISIBLE
                imgEndAnimSubject.onNext(false)

                // Scale is 267 dp over the image's size in dp: a 300 px image at density 3 is 100
                // dp, giving scale 2.67; the end point is endLocation x plus 2 dp and 145 dp down.
                requireView().findViewById<ImageView>(R.id.imgTransition).animate()
                    .scaleX(267.0f / pxToDp(requireView().findViewById<ImageView>(R.id.imgTransition).measuredWidth))
                    .scaleY(267.0f / pxToDp(requireView().findViewById<ImageView>(R.id.imgTransition).measuredHeight))
                    .x(
                        endLocation[0] + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            2f,
                            resources.displayMetrics
                        )
                    )
                    .y(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145F, resources.displayMetrics))
                    .withEndAction {
                        if (requireView().findViewById<ImageView>(R.id.imgTransition) != null) {
                            requireView().findViewById<ImageView>(R.id.imgTransition).visibility = View.INVISIBLE
                            imgEndAnimSubject.onNext(true)
                        }
                    }.setDuration(300)

                val arrayListCategory = arrayListOf<Products>()
                arrayListCategory.add(arrayGoods[x])
                // Detail fragment receives the tapped product and its image; replacing keeps only
                // one detail in the container.
                val fragment = ItemDetailProductFragment.newInstance(0, arrayGoods[x], arrayGoods[x].image, 0, false)

                childFragmentManager.beginTransaction()
                    .replace(R.id.containerFragment, fragment)
                    .commit()
                // Slides the detail container up from its 680 dp offset.
                requireView().findViewById<FrameLayout>(R.id.containerFragment).animate().translationY(0F)
                isOpenViewPager = true
            }
        }
    }

    /**
     * Uses the system display density, e.g. 540 px at density 3 gives 180.
     */
    private fun pxToDp(px: Int): Float {
        return px / Resources.getSystem().displayMetrics.density
    }

    /**
     * Fades the detail toolbar and its background in over 600 ms, then fades the main toolbar out.
     */
    private fun showToolbarDetail() {
        if (requireView().findViewById<Toolbar>(R.id.toolbar) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail).translationY = 0f
            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 600
            animation.fillAfter = true

            requireView().findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail).startAnimation(animation)
            requireView().findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation)

            hideToolbar()
        }
    }

    /**
     * Fades the detail toolbar out over 400 ms and only after that moves it 1000 px up; the
     * delayed step does nothing if the view is gone.
     */
    private fun hideToolbarDetail() {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 400
        animation.fillAfter = true
        requireView().findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail).startAnimation(animation)
        requireView().findViewById<ConstraintLayout>(R.id.backroundPrimary).startAnimation(animation)

        Handler().postDelayed(Runnable { view?.findViewById<ConstraintLayout>(R.id.containerSearchToolbarDetail)?.translationY = -1000f }, 400)

        showToolbar()
    }

    /**
     * Fades over 300 ms, then sets GONE at 500 ms after the fade has ended.
     */
    private fun hideToolbar() {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 300
        animation.fillAfter = true
        requireView().findViewById<Toolbar>(R.id.toolbar).startAnimation(animation)
        Handler().postDelayed(Runnable {
            if (requireView().findViewById<Toolbar>(R.id.toolbar) != null) {
                requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            }
        }, 500)
    }

    private fun showToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 600
        animation.fillAfter = true
        requireView().findViewById<Toolbar>(R.id.toolbar).startAnimation(animation)
    }

    fun hideImageTransition() {
        requireView().findViewById<ImageView>(R.id.imgTransition).visibility = View.GONE
    }

    /**
     * isFromThis is set after the basket call; counterSubjectPlus is observed on the main thread,
     * so its event arrives after this listener returns and sees the flag.
     */
    private fun setAdapterGoodsClickListener() {
        adapterGoods.setOnPlusBasketClickListener { product, countProducts ->
            basket.addProduct(product)
            isFromThis = true
        }
        adapterGoods.setOnMinusBasketClickListener { product, countProducts ->
            basket.minusProduct2(product)
            isFromThis = true
        }
    }

    /**
     * Repeats page 1 of the last searched query when the field holds three or more characters.
     */
    private fun reconnect() {
        if (requireView().findViewById<EditText>(R.id.searchPressure).text.length > 2) {
            presenter.getSearch(query, 1)
        }
    }

    /**
     * pagingPage was already advanced before the failed request, so this retries that same page.
     */
    private fun reconnectPading() {
        if (requireView().findViewById<EditText>(R.id.searchPressure).text.length > 2) {
            presenter.getPaging(query, pagingPage)
        }
    }

    /**
     * Slot order is imgGoods3, imgGoods2, imgGoods1, so index 2 is imgGoods1search.
     */
    private fun initBasketButton() {
        arrayImageView = ArrayList()
        arrayImageView.add(requireView().findViewById(R.id.imgGoods3search))
        arrayImageView.add(requireView().findViewById(R.id.imgGoods2search))
        arrayImageView.add(requireView().findViewById(R.id.imgGoods1search))
        requireView().findViewById<ConstraintLayout>(R.id.contBasket).setOnClickListener {
            requireActivity().startActivity(BasketActivity.startBasketActivity(requireContext()))
        }
        // An empty basket hides the bar and moves it 250 px down.
        if (basket.basketGoods.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(250F)
        } else {
            setInvisibleImagesGoodsInBasket()
            setImageInBasketContainer()
        }
    }

    @SuppressLint("CheckResult")
    private fun setImageInBasketContainer() {
        for (i in arrayImageView) {
            i.visibility = View.INVISIBLE
        }
        val size = basket.basketGoods.size
        var countAllGoodsInBasket = 0
        var priceAllGoodsInBasket = 0
        // Images of the last three basket items fill the slots from right to left
        var j = 2
        for (i in size - 1 downTo 0) {
            if (j > -1) {
                arrayImageView[j].visibility = View.VISIBLE
                if (basket.basketGoods[i].image.isEmpty()) {
                    arrayImageView[j].setImageResource(R.drawable.ic_placeholder)
                } else {
                    Picasso.get()
                        .load(basket.basketGoods[i].image)
                        .error(R.drawable.ic_placeholder)
                        .transform(CircleTransform())
                        .placeholder(R.drawable.ic_placeholder)
                        .into(arrayImageView[j])
                }
            }
            j--
            priceAllGoodsInBasket += basket.basketGoods[i].price * basket.basketGoods[i].count
            countAllGoodsInBasket += basket.basketGoods[i].count
            setAllCountAndPriceInBasketContainer(countAllGoodsInBasket, priceAllGoodsInBasket)
        }
    }

    /**
     * Count as plain text, total as currency in the default locale with no fraction digits.
     */
    private fun setAllCountAndPriceInBasketContainer(countAllGoodsInBasket: Int, priceAllGoodsInBasket: Int) {
        requireView().findViewById<TextView>(R.id.textCountSearch).text = "$countAllGoodsInBasket"
        requireView().findViewById<TextView>(R.id.textPriceSearch).text = getFormatNumber(priceAllGoodsInBasket)
    }

    var arrayImageBasket = arrayListOf<String>()
    var isAnimationEnd = false
    /**
     * Counts come from basket.getCountGoodsFromBasket by product id.
     */
    private fun getCountGoodsFromBasket() {
        for (i in 0 until arrayGoods.size) {
            arrayGoods[i].count = basket.getCountGoodsFromBasket(arrayGoods[i].id)
        }
    }

    private fun setInvisibleImagesGoodsInBasket() {
        if (requireView().findViewById<ImageView>(R.id.imgGoods1search) != null) {
            requireView().findViewById<ImageView>(R.id.imgGoods1search).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imgGoods2search).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imgGoods3search).visibility = View.INVISIBLE
        }
    }

    /**
     * Zero moves the bar 350 px down; otherwise it slides in and the list gets 320 px bottom
     * padding so the last rows are not covered.
     */
    fun showHideBasketButton(countGoodsInBasket: Int) {
        if (countGoodsInBasket == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(350F)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(0F)
            requireView().findViewById<RecyclerView>(R.id.recProducts).setPadding(
                0,
                0,
                0, 320
            )
        }
    }

    /**
     * Removes the loading row before appending the new page.
     */
    override fun showPaging(list: List<Products>, isFromNoInternet: Boolean) {
        arrayGoods.remove(itemForPagin)

        if (list.isEmpty()) {
            // An empty page ends paging, unless it came back from a no-internet retry.
            if (!isFromNoInternet) {
                isLastPage = true
            }
        } else {
            for (i in list) {
                i.categoryName = "search"
                arrayGoods.add(i)
            }
        }
        adapterGoods.submitList(arrayGoods)
        adapterGoods.notifyDataSetChanged()

        initDetailViewPager()
        // Clearing isLoading allows the next bottom scroll to request another page.
        isLoading = false
    }

    /**
     * The navigation arrow forwards to the activity's back handling.
     */
    private fun initToolbar(view: View) {
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun incrementPageForPaging() {
        pagingPage++
    }

    var timer: Timer? = null
    var arrayImageView = arrayListOf<ImageView>()

    /**
     * Empties the history and writes it at once instead of waiting for onPause.
     */
    fun deleteHistory() {
        listSearch = arrayListOf()
        tinyDB.putListString("table", listSearch)
        adapterSearch.submitList(listSearch)
    }

    /**
     * Cancelling the timer stops a pending history save from running after pause; history is then
     * written to TinyDB.
     */
    override fun onPause() {
        timer?.cancel()
        tinyDB.putListString("table", listSearch)
        hideKeyboard()
        super.onPause()
    }

    /**
     * Hides the basket bar when empty, otherwise redraws its images and totals and slides it in.
     */
    private fun refreshContBasket() {
        if (basket.basketGoods.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(250F)
        } else {
            setInvisibleImagesGoodsInBasket()
            setImageInBasketContainer()
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(0F)
        }
    }

    /**
     * Fades the detail toolbar, refreshes the basket bar, redraws every row and slides the detail
     * container 1500 dp down.
     */
    fun closeViewPager() {
        hideToolbarDetail()
        isOpenViewPager = false
        refreshContBasket()

        adapterGoods.notifyDataSetChanged()
        requireView().findViewById<FrameLayout>(R.id.containerFragment).animate().translationY(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1500f, resources.displayMetrics)
        )
    }

    /**
     * Filled once, on the first results, with imgTransition's screen position.
     */
    private val endLocation = IntArray(2)
    var isFirst = true
    private fun animateNoInternetContainerToTop() {
        requireView().findViewById<ConstraintLayout>(R.id.contNoInternet).animate().translationY(0f)
    }

    private fun animateNoInternetContainerToBottom() {
        requireView().findViewById<ConstraintLayout>(R.id.contNoInternet).animate().translationY(350F)
    }

    /**
     * Paging bar slides into view; isNoInternet stops scroll paging until it is hidden.
     */
    override fun showNoInternetPaging() {
        isNoInternet = true
        requireView().findViewById<ConstraintLayout>(R.id.contNoInternet).visibility = View.VISIBLE
        animateNoInternetContainerToTop()
    }

    /**
     * Called on every text change as well as by the presenter; it slides the bar down and hides it
     * at once.
     */
    override fun hideNoInternerPaging() {
        isNoInternet = false
        animateNoInternetContainerToBottom()
        requireView().findViewById<ConstraintLayout>(R.id.contNoInternet).visibility = View.GONE
    }

    /**
     * Full-screen no-internet state, separate from the paging bar; both set isNoInternet.
     */
    override fun showNoInternet() {
        isNoInternet = true
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.VISIBLE
    }

    override fun hideNoInternet() {
        isNoInternet = false
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.GONE
    }

    override fun showProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgress).visibility = View.GONE
    }

    /**
     * Focuses the field, then forces the soft keyboard with SHOW_FORCED.
     */
    private fun showKeyboard() {
        keyboardShow = true
        requireView().findViewById<EditText>(R.id.searchPressure).requestFocus()
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun getFormatNumber(number: Int): String {
        val nf = NumberFormat.getCurrencyInstance()
        nf.maximumFractionDigits = 0
        return nf.format(number).toString()
    }

    private fun keyListenerSearch() {
    }

    /**
     * Hides the keyboard using the search field's window token.
     */
    private fun hideKeyboard() {
        keyboardShow = false
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.searchPressure).windowToken, 0)
    }

    lateinit var runnableBottomSheetAnimation: Runnable
    var handlerBottomSheetAnimation = Handler()

    override fun onStop() {
        hideKeyboard()
        super.onStop()
    }

    /**
     * Does nothing when the view is gone.
     */
    private fun navigateTo(action: NavDirections) {
        view?.findNavController()?.navigate(action)
    }
}
