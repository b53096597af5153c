/*
 * Shows one product's detail page inside a pager hosted by HomeFragment, SearchFragment or
 * FavoriteFragment, and lets the user change the product's basket count and favorite state.
 * newInstance packs the arguments, onCreate copies the product into item, and onViewCreated fills
 * the views and wires buttons, gesture recognizers and subscriptions to the basket, favorite and
 * parent image subjects. A swipe from the top closes the page, and a tap on the image opens a
 * full-screen viewer. All subscriptions end in onDestroyView.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.util.extensions.getFormattedPrice
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment
import com.velbetec.gambitandroid.ui.home.HomeFragment
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import com.velbetec.gambitandroid.ui.search.SearchFragment
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import it.sephiroth.android.library.uigestures.UIGestureRecognizer
import it.sephiroth.android.library.uigestures.UIGestureRecognizerDelegate
import it.sephiroth.android.library.uigestures.UISwipeGestureRecognizer
import it.sephiroth.android.library.uigestures.UITapGestureRecognizer
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor
import kotlinx.android.synthetic.main.goods_detail_fragment.*
import kotlinx.android.synthetic.main.goods_detail_fragment.view.*
import moxy.MvpAppCompatFragment
import timber.log.Timber

@SuppressLint("CheckResult", "ClickableViewAccessibility", "SetTextI18n")
class ItemDetailProductFragment : MvpAppCompatFragment(), GetModifierListener {

    private lateinit var analytics: FirebaseAnalytics

    /**
     * This is the page index that was current when the page was created; belatedShowImage keeps
     * the image hidden on that page.
     */
    private var currentPosition: Int = 0
    /**
     * This is the page's own index in the parent pager, compared with the parent's selected item
     * and with currentPosition.
     */
    private var position: Int = -1

    /**
     * The caller chooses this value; it picks which drawable the add, plus and minus buttons get.
     */
    private var changeColorForButtonAddProduct: Boolean = false

    /**
     * This is the working product; the buttons and subject listeners change its count, isFavorite
     * and modificatorId in place.
     */
    internal lateinit var item: Products

    private lateinit var recognizerSwipe: UISwipeGestureRecognizer
    private lateinit var recognizerClick: UITapGestureRecognizer
    private var endPositionImage = -1
    /**
     * Set to true just before this page changes the basket or favorites. The next event from
     * either subject is then skipped and the flag reset, so both listeners share this one flag.
     */
    internal var isFromThis = false
    var swipe = false

    @Inject
    lateinit var basket: BasketClass

    @Inject
    lateinit var favorite: FavoriteClass

    var endLocation = IntArray(2)

    private var goToBasketClickListener: (() -> Unit)? = null

    private var disposable: Disposable? = null

    private var imageDrawableFromHomeScreen = ""

    private var isFirstLoadScreen: Boolean = true

    /**
     * Blocks a second launch of the image viewer. It is set after startActivity and reset in
     * onResume once the user is back.
     */
    private var isStartDetailPhotoView: Boolean = false

    /**
     * The swipe recognizer is added to both delegates, but the tap recognizer only to the image
     * one, so only taps on the image open the viewer.
     */
    private val delegateImageView: UIGestureRecognizerDelegate = UIGestureRecognizerDelegate()
    private val delegateScrollView: UIGestureRecognizerDelegate = UIGestureRecognizerDelegate()

    /**
     * compositeDisposable holds the basket subscription and dispose holds the favorite one. Both
     * are cleared in onDestroyView, which leaves them able to take new subscriptions.
     */
    private var compositeDisposable = CompositeDisposable()
    private var dispose = CompositeDisposable()

    var isRigth: Boolean? = null
    var positionOffset: Float = 0f
    /**
     * This is the angle the previous rotation ended at; the next RotateAnimation starts from it so
     * that successive offsets animate without jumps.
     */
    private var lastPos = 0f

    /**
     * Installed when the add or plus button opens the modifier dialog; getModifier forwards the
     * chosen id to it. While it is null, a chosen id is ignored.
     */
    private var getModifierFromDetailFragment: ((id: String) -> Unit?)? = null

    override fun onResume() {
        super.onResume()
        // Re-enables the tap that opens the full-screen image after returning from the viewer.
        isStartDetailPhotoView = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that basket and favorite are set before any view code reads
        // them.
        App.appComponent.homeComponentBuilder().build().inject(this)
        analytics = FirebaseAnalytics.getInstance(requireContext())
        arguments?.let {
            currentPosition = it.getInt(ARG_CURRENT)
            position = it.getInt(ARG_POSITION)
            // A missing product argument makes this cast throw. item is then a new Products built
            // from the argument's fields, so count and favorite changes land on that new object.
            val good: Products = it.getParcelable(ARG_ARRAY) as Products
            changeColorForButtonAddProduct = it.getBoolean(ARG_CHANGE_COLOR_FOR_BUTTON)
            this.item =
                Products(
                    id = good.id,
                    name = good.name,
                    image = good.image,
                    price = good.price,
                    oldPrice = good.oldPrice,
                    description = good.description,
                    nutritionFacts = good.nutritionFacts,
                    isFavorite = good.isFavorite,
                    modificator = good.modificator,
                    count = good.count,
                    categoryId = good.categoryId,
                    categoryName = good.categoryName,
                    modificatorId = good.modificatorId
                )
            imageDrawableFromHomeScreen = it.getString(ARG_IMAGE) ?: ""
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.goods_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for rotateImage, which looks up image_home through it.
        this.thisFragView = view
        clickListenerBtnsPlusMinusAndDeleteProductForBasket()
        getCountProductsInBasket()
        belatedShowImage()
        requireView().findViewById<ImageView>(R.id.closeDetail).setOnClickListener {
            requireActivity().onBackPressed()
        }
        initProduct()
        endPositionImage = endLocation[1]
        initRecognizerSwipe()
        initRecognizerTab()
        // Each page opens at the top. getRecognizerStatus depends on this, because a swipe closes
        // the page only when scrollY is 0.
        scrollViewDetail.scrollTo(0, 0)
        initFavorite()
        favoriteChangeListener()
        setListenerChangeInBasket()
        // Both branches style the same three buttons; the flag only selects the drawable.
        if (changeColorForButtonAddProduct) {
            btnAddToBasket.background = ContextCompat.getDrawable(
                btnAddToBasket.context,
                R.drawable.rounded_background_item_action
            )
            btnPlus.background = ContextCompat.getDrawable(
                btnAddToBasket.context,
                R.drawable.rounded_background_item_action
            )
            btnMinus.background = ContextCompat.getDrawable(
                btnAddToBasket.context,
                R.drawable.rounded_background_item_action
            )
        } else if (!changeColorForButtonAddProduct) {
            btnAddToBasket.background = ContextCompat.getDrawable(
                btnAddToBasket.context,
                R.drawable.item_tab
            )
            btnPlus.background = ContextCompat.getDrawable(
                btnAddToBasket.context,
                R.drawable.item_tab
            )
            btnMinus.background = ContextCompat.getDrawable(
                btnAddToBasket.context,
                R.drawable.item_tab
            )
        }
    }

    /**
     * Clicking toggles item.isFavorite, updates the favorite store and swaps the icon. The loop
     * below only sets true, so when the id is not in favoriteProducts, item keeps the value copied
     * from the arguments.
     */
    private fun initFavorite() {
        btnFavorite.setOnClickListener {
            isFromThis = true
            if (item.isFavorite != true) {
                item.isFavorite = true
                favorite.addProduct(item)
                btnFavorite.setImageDrawable(requireContext().getDrawable(R.drawable.ic_menu_favorite_selected))
            } else {
                item.isFavorite = false
                favorite.deleteProduct(item)
                btnFavorite.setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorite))
            }
        }
        for (product in favorite.favoriteProducts) {
            if (product.id == item.id) {
                item.isFavorite = true
                btnFavorite.setImageDrawable(requireContext().getDrawable(R.drawable.ic_menu_favorite_selected))
            }
        }
    }

    private fun favoriteChangeListener() {
        // Keeps the icon in step with favorite changes made elsewhere. Each event for this product
        // id flips item.isFavorite once; for example, false plus one event gives true and the
        // selected icon.
        dispose += favorite.refreshSubjectFavorite.subscribe { product ->
            if (!isFromThis) {
                if (product.id == item.id && requireView().btnFavorite != null) {
                    item.isFavorite = !item.isFavorite
                    if (item.isFavorite) {
                        btnFavorite.setImageDrawable(requireContext().getDrawable(R.drawable.ic_menu_favorite_selected))
                    } else {
                        item.isFavorite = false
                        btnFavorite.setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorite))
                    }
                }
            }
            isFromThis = false
        }
    }

    /**
     * Fills the name, count, prices, description, image and nutrition rows from item, and decides
     * whether the pager image starts hidden.
     */
    private fun initProduct() {
        textName.text = item.name
        textCount.text = item.count.toString()
        textPrice.text =
            resources.getString(R.string.item_product_price, getFormattedPrice(item.price))
        // The old price is shown only when it is non-zero and differs from the price. For example,
        // price 300 with oldPrice 350 shows both prices, while oldPrice 0 or 300 leaves the old
        // price hidden.
        if (item.oldPrice != item.price && item.oldPrice != 0) {
            oldPrice.text = resources.getString(
                R.string.item_product_price,
                getFormattedPrice(item.oldPrice)
            )
            oldPrice.makeVisible()
            // This assignment replaces every paint flag with strike-through only.
            oldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        textDescription.text = item.description ?: ""
        requireView().scrollViewDetail.scrollY = 0
        // Under HomeFragment, the page matching the parent pager's selected item starts with its
        // image invisible and other pages show it. Under search and favorites, only page 0 starts
        // invisible.
        if (parentFragment is HomeFragment) {
            if (position == (parentFragment as HomeFragment).requireView()
                    .findViewById<ViewPagerListener>(R.id.viewpager).currentItem
            ) {
                imgDetailGood.visibility = View.INVISIBLE
            } else {
                imgDetailGood.visibility = View.VISIBLE
            }
        } else if (parentFragment is SearchFragment) {
            if (position == 0) {
                imgDetailGood.visibility = View.INVISIBLE
                isFirstLoadScreen = false
            }
        } else if (parentFragment is FavoriteFragment) {
            if (position == 0) {
                imgDetailGood.visibility = View.INVISIBLE
                isFirstLoadScreen = false
            }
        }
        Glide.with(requireView())
            .load(item.image)
            .placeholder(R.drawable.placeholder_good)
            .error(R.drawable.placeholder_good)
            .into(imgDetailGood)

        val calories = item.nutritionFacts?.calories
        val protein = item.nutritionFacts?.protein
        val fats = item.nutritionFacts?.fat
        val carb = item.nutritionFacts?.carbohydrates
        val weigth = item.nutritionFacts?.weight
        // A weight that is null or the string "0" hides textWeigth and shows tireWeigth instead.
        when (weigth == null || weigth == "0") {
            true -> {
                textWeigth.visibility = View.GONE
                tireWeigth.visibility = View.VISIBLE
            }
            false -> {
                textWeigth.visibility = View.VISIBLE
                textWeigth.text = item.nutritionFacts?.weight
            }
        }
        // Each nutrition value shows its text view when non-null, and shows its tire view
        // otherwise.
        if (calories != null) {
            textCalories.visibility = View.VISIBLE
            textCalories.text = calories
        } else {
            textCalories.visibility = View.GONE
            tireCalories.visibility = View.VISIBLE
        }
        if (protein != null) {
            textProtein.text = protein
            textProtein.visibility = View.VISIBLE
            tireProtein.visibility = View.GONE
        } else {
            textProtein.visibility = View.GONE
            tireProtein.visibility = View.VISIBLE
        }
        if (fats != null) {
            textFat.visibility = View.VISIBLE
            tireFat.visibility = View.GONE
            textFat.text = fats
        } else {
            textFat.visibility = View.GONE
            tireFat.visibility = View.VISIBLE
        }
        if (carb != null) {
            textCarbohydrates.text = carb
            textCarbohydrates.visibility = View.VISIBLE
            tireCarbohydrates.visibility = View.GONE
        } else {
            textCarbohydrates.visibility = View.GONE
            tireCarbohydrates.visibility = View.VISIBLE
        }
    }

    private fun initRecognizerSwipe() {
        val javaPackage: Package? = UIGestureRecognizer::class.java.getPackage()
        val packageName = javaPackage?.name
        Timber.v("package: $packageName")

        // Looks up UISwipeGestureRecognizer by name in the library's own package and builds it
        // through its primary constructor with the activity.
        val kClass1: KClass<out Any> = Class.forName("$packageName.UISwipeGestureRecognizer")
            .kotlin
        Timber.v("kClass: ${kClass1.simpleName}")
        recognizerSwipe = WeakReference(
            kClass1.primaryConstructor?.call(
                requireActivity()
            ) as UIGestureRecognizer?
        ).get() as UISwipeGestureRecognizer

        // numberPicker1 starts at the recognizer's required touch count, and each pick changes
        // that count at once.
        numberPicker1.value = recognizerSwipe.numberOfTouchesRequired
        numberPicker1.setListener { v ->
            recognizerSwipe.numberOfTouchesRequired = v
        }
        recognizerSwipe.direction = 16
        // The same recognizer goes to both delegates, so a swipe on either the image or the scroll
        // view triggers it.
        delegateScrollView.addGestureRecognizer(recognizerSwipe)
        delegateImageView.addGestureRecognizer(recognizerSwipe)
        setupTouchListener()
        recognizerSwipe.minimumSwipeDistance = 100
        // A recognized swipe goes to getRecognizerStatus, which decides whether to close the page.
        recognizerSwipe.actionListener = {
            swipe = true
            getRecognizerStatus()
        }
    }

    /**
     * Each touch is handled by the view first, so scrolling keeps working, and is then passed to
     * the delegate, whose result decides whether the event is consumed. Both recognizer setups
     * call this, and the second call replaces the listeners with identical ones.
     */
    private fun setupTouchListener() {
        imgDetailGood.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            return@setOnTouchListener delegateImageView.onTouchEvent(
                v,
                event
            )
        }
        scrollViewDetail.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            return@setOnTouchListener delegateScrollView.onTouchEvent(
                v,
                event
            )
        }
    }

    private fun getRecognizerStatus() {
        // Goes back only when the scroll view is at the top. For example, scrollY 0 closes the
        // page, while scrollY 120 ignores the swipe.
        when (scrollViewDetail.scrollY == 0) {
            true -> {
                requireActivity().onBackPressed()
            }
            false -> {}
        }
    }

    private fun initRecognizerTab() {
        val javaPackage: Package? = UIGestureRecognizer::class.java.getPackage()
        val packageName = javaPackage?.name
        Timber.v("package: $packageName")

        // Built the same way as the swipe recognizer, but the tap recognizer is registered only
        // with the image delegate.
        val kClass1: KClass<out Any> = Class.forName("$packageName.UITapGestureRecognizer")
            .kotlin
        Timber.v("kClass: ${kClass1.simpleName}")
        recognizerClick = WeakReference(
            kClass1.primaryConstructor?.call(
                requireActivity()
            ) as UIGestureRecognizer?
        ).get() as UITapGestureRecognizer

        delegateImageView.addGestureRecognizer(recognizerClick)
        setupTouchListener()
        recognizerClick.actionListener = {
            swipe = true
            getClickRecognizerStatus()
        }
    }

    private fun setListenerChangeInBasket() {
        // Follows basket count changes made elsewhere. An event with this item's id copies its
        // count and refreshes the counter and buttons. Work is subscribed on io and observed on
        // the main thread, so view updates run on the UI thread, and the error handler does
        // nothing.
        compositeDisposable += basket.counterSubjectPlus.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { product ->
                    if (!isFromThis) {
                        if (item.id == product.id) {
                            item.count = product.count
                            getCountProductsInBasket()
                        }
                    }
                    isFromThis = false
                }, {}
            )
    }

    private fun getClickRecognizerStatus() {
        // Opens ActivityImageViewer with item.image under the "image" extra, using a scene
        // transition from imgDetailGood, then blocks repeats until onResume.
        when (!isStartDetailPhotoView) {
            true -> {
                val imageList = ArrayList<String>()
                imageList.add(item.image)
                val intent = Intent(
                    activity,
                    ActivityImageViewer::class.java
                )
                intent.putExtra("image", item.image)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    imgDetailGood as View,
                    getString(R.string.transition_test)
                )
                startActivity(intent, options.toBundle())
                isStartDetailPhotoView = true
            }
            false -> {}
        }
    }

    /**
     * Subscribes to the parent's imgEndAnimSubject. Each Boolean it emits shows this page's image
     * on true and hides it on false, then scrolls back to the top and refreshes the count. With
     * any other parent, no subscription is made, and the one made here is disposed in
     * onDestroyView.
     */
    private fun belatedShowImage() {
        if (parentFragment is HomeFragment) {
            disposable = (parentFragment as HomeFragment).imgEndAnimSubject.subscribe {
                // The synthetic lookup can be null when the view is gone, so the image is only
                // touched when present.
                if (imgDetailGood != null) {
                    Log.e("goToDetail", imgDetailGood.visibility.toString())
                    // Only pages other than currentPosition show the image on true. Their window y
                    // is then passed to HomeFragment through positionY.
                    if (position != currentPosition) {
                        if (it) {
                            imgDetailGood.visibility = View.VISIBLE
                            val location = IntArray(2)
                            imgDetailGood.getLocationInWindow(location)
                            (parentFragment as HomeFragment).positionY = location[1]
                        } else {
                            imgDetailGood.clearAnimation()
                            imgDetailGood.visibility = View.INVISIBLE
                        }
                    } else {
                        imgDetailGood.clearAnimation()
                        imgDetailGood.visibility = View.INVISIBLE
                    }
                }
                scrollViewDetail.scrollY = 0
                getCountProductsInBasket()
            }

        } else if (parentFragment is SearchFragment) {
            disposable = (parentFragment as SearchFragment).imgEndAnimSubject.subscribe {
                if (imgDetailGood != null) {
                    if (it) {
                        imgDetailGood.visibility = View.VISIBLE
                    } else {
                        imgDetailGood.visibility = View.INVISIBLE
                    }
                }
                scrollViewDetail.scrollY = 0
                getCountProductsInBasket()
            }
        } else if (parentFragment is FavoriteFragment) {
            disposable = (parentFragment as FavoriteFragment).imgEndAnimSubject.subscribe {
                if (imgDetailGood != null) {
                    if (it) {
                        imgDetailGood.visibility = View.VISIBLE
                    } else {
                        imgDetailGood.visibility = View.INVISIBLE
                    }
                }
                scrollViewDetail.scrollY = 0
                getCountProductsInBasket()
            }
        }

    }

    /**
     * Implements GetModifierListener by forwarding the id to whichever callback the add or plus
     * button installed last.
     */
    override fun getModifier(modificationId: String) {
        this.getModifierFromDetailFragment?.invoke(modificationId)
    }

    private fun clickListenerBtnsPlusMinusAndDeleteProductForBasket() {
        // Add and plus behave the same way. A product without a modificator is counted up and
        // added at once. A product with one opens the modifier dialog, and the add is deferred to
        // the callback that runs when an id is chosen.
        btnAddToBasket.setOnClickListener {
            if (item.modificator == null) {
                item.count += 1
                textCount.text = "${item.count}"
                basket.addProduct(item)
                isFromThis = true
                getCountProductsInBasket()
            } else {
                // The dialog opens only when the modificator has both a name and modifications,
                // but the callback below is installed either way.
                item.modificator?.name?.let { name ->
                    item.modificator?.modifications?.let { modifications ->
                        ModifiersOfProductFragment(
                            modifications,
                            name
                        ).show(childFragmentManager, "")
                    }
                }
                getModifierFromDetailFragment = { id ->
                    item.count += 1
                    textCount.text = "${item.count}"
                    if (item.modificatorId == id) {
                        basket.addProduct(item)
                    } else {
                        basket.addProduct(
                            Products(
                                id = item.id,
                                name = item.name,
                                image = item.image,
                                price = item.price,
                                oldPrice = item.oldPrice,
                                description = item.description,
                                nutritionFacts = item.nutritionFacts,
                                isFavorite = item.isFavorite,
                                modificator = item.modificator,
                                count = item.count,
                                categoryId = item.categoryId,
                                categoryName = item.categoryName,
                                modificatorId = id
                            )
                        )
                    }
                    isFromThis = true
                    getCountProductsInBasket()
                }
            }
        }
        btnMinus.setOnClickListener {
            // last modification id stored in the basket for this product
            fun getModId(id: Int): String? {
                var modId: String? = null
                // Keeps the last non-null modificatorId among basket entries with this id. For
                // example, entries with "a", null and "b" give "b", and no entries give null.
                basket.basketGoods.filter {
                    it.id == id
                }.forEach {
                    it.modificatorId?.let { id ->
                        modId = id
                    }
                }
                return modId
            }

            item.count -= 1
            textCount.text = "${item.count}"
            // The id is set only for the minusProduct2 call and cleared right after, so item
            // carries no modification id outside this click.
            item.modificatorId = getModId(item.id)
            basket.minusProduct2(item)
            isFromThis = true
            getCountProductsInBasket()
            item.modificatorId = null
        }
        btnPlus.setOnClickListener {
            if (item.modificator == null) {
                item.count += 1
                textCount.text = "${item.count}"
                basket.addProduct(item)
                isFromThis = true
                getCountProductsInBasket()
            } else {
                item.modificator?.name?.let { name ->
                    item.modificator?.modifications?.let { modifications ->
                        ModifiersOfProductFragment(
                            modifications,
                            name
                        ).show(childFragmentManager, "")
                    }
                }
                getModifierFromDetailFragment = { id ->
                    item.count += 1
                    textCount.text = "${item.count}"
                    if (item.modificatorId == id) {
                        basket.addProduct(item)
                    } else {
                        basket.addProduct(
                            Products(
                                id = item.id,
                                name = item.name,
                                image = item.image,
                                price = item.price,
                                oldPrice = item.oldPrice,
                                description = item.description,
                                nutritionFacts = item.nutritionFacts,
                                isFavorite = item.isFavorite,
                                modificator = item.modificator,
                                count = item.count,
                                categoryId = item.categoryId,
                                categoryName = item.categoryName,
                                modificatorId = id
                            )
                        )
                    }
                    isFromThis = true
                    getCountProductsInBasket()
                }
            }
        }
    }

    /**
     * Sums count over every basket entry with this id, so separate modifications of one product
     * add up; for example, entries with counts 2 and 3 give 5.
     */
    private fun getCount(id: Int): Int {
        var count = 0
        for (product in basket.basketGoods) {
            if (product.id == id) {
                count += product.count
            }
        }
        return count
    }

    /**
     * Shows the add button first, then switches to the minus, count and plus controls if any
     * basket entry has this id. In that case it stores the summed count in item.count and the
     * counter text. It then tells the parent to refresh its basket button.
     */
    internal fun getCountProductsInBasket() {
        if (requireView().textCount != null) {
            this.showAddBasketBtn()
            val count = getCount(item.id)
            for (product in basket.basketGoods) {
                if (product.id == item.id) {
                    this.hideAddBasketBtn()
                    item.count = count
                    requireView().textCount.text = "$count"
                }
            }
            if (parentFragment != null) {
                when (parentFragment) {
                    is HomeFragment -> {
                        // The parent receives the number of basket entries, not the total count;
                        // for example, two entries with counts 2 and 3 pass 2.
                        if (basket.basketGoods.size == 0) {
                            (parentFragment as HomeFragment).showHideBasketButton(0)
                        } else {
                            (parentFragment as HomeFragment).showHideBasketButton(basket.basketGoods.size)
                        }
                    }
                    is SearchFragment -> {
                        if (basket.basketGoods.size == 0) {
                            (parentFragment as SearchFragment).showHideBasketButton(0)
                        } else {
                            (parentFragment as SearchFragment).showHideBasketButton(basket.basketGoods.size)
                        }
                    }
                    is FavoriteFragment -> {
                        (parentFragment as FavoriteFragment).refreshContBasket()
                    }
                }
            }
        }
    }

    /**
     * Switches to the counter controls. showAddBasketBtn does the reverse with INVISIBLE, so the
     * hidden counter controls keep their layout space.
     */
    private fun hideAddBasketBtn() {
        if (requireView().btnMinus != null) {
            requireView().btnAddToBasket.visibility = View.GONE
            requireView().btnMinus.visibility = View.VISIBLE
            requireView().textCount.visibility = View.VISIBLE
            requireView().btnPlus.visibility = View.VISIBLE
        }
    }

    private fun showAddBasketBtn() {
        if (requireView().btnMinus != null) {
            requireView().btnMinus.visibility = View.INVISIBLE
            requireView().textCount.visibility = View.INVISIBLE
            requireView().btnPlus.visibility = View.INVISIBLE
            requireView().btnAddToBasket.visibility = View.VISIBLE
        }
    }

    fun goToBasketClickListener(onClick: () -> Unit) {
        goToBasketClickListener = onClick
    }


    lateinit var thisFragView: View

    /**
     * Rotates image_home as the pager scrolls. Pages after currentPage turn from 30 toward 0
     * degrees as the offset grows, and the others turn from 0 toward -30. For example, position 3,
     * currentPage 2 and offset 0.4 give 30 - 12 = 18 degrees, while position 1 with offset 0.4
     * gives -12.
     */
    fun rotateImage(positionOffset: Float, isRight: Boolean, currentPage: Int) {
        Log.e("goToDetail", position.toString())
        // isRigth is taken only from the first call and keeps that value afterwards.
        if (isRigth == null) {
            isRigth = isRight
        }
        this.positionOffset = positionOffset
        // Offsets above 1 are treated as 0.
        if (this.positionOffset > 1f) this.positionOffset = 0f
        var toDegree = 0.0f
        if (position > currentPage) {
            toDegree = 30f - this.positionOffset * 30f
            // Angles within 0.5 degrees of zero snap to exactly 0.
            if (toDegree <= 0.5f) toDegree = 0.0f
            if (toDegree >= 179.5f) toDegree = 180f
        } else {
            toDegree = this.positionOffset * -30f
            if (toDegree <= -179.5f) toDegree = -180f
            if (toDegree >= -0.5f) toDegree = 0.0f
        }
        val rotate = RotateAnimation(
            lastPos, toDegree, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // fillAfter keeps the image at the end angle between calls, which matches lastPos for the
        // next animation.
        rotate.fillAfter = true;
        rotate.isFillEnabled = true
        rotate.interpolator = LinearInterpolator()
        lastPos = toDegree
        thisFragView.findViewById<ImageView>(R.id.image_home).startAnimation(rotate)
    }

    /**
     * Disposes the parent image subscription and clears the favorite and basket subscriptions,
     * because all their handlers use this fragment's views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (disposable != null) disposable!!.dispose()
        dispose.clear()
        compositeDisposable.clear()
    }

    companion object {

        private const val ARG_CURRENT = "current"
        private const val ARG_ARRAY = "array"
        private const val ARG_IMAGE = "image"
        private const val ARG_POSITION = "position"
        private const val ARG_CHANGE_COLOR_FOR_BUTTON = "colorForButton"


        /**
         * Packs the page arguments that onCreate reads back under the ARG_ keys; the product must
         * be Parcelable as Products.
         */
        fun newInstance(
            current: Int,
            item: Products,
            image: String,
            position: Int,
            changeColorButtonAddToBasket: Boolean
        ): ItemDetailProductFragment {
            val bundle = Bundle().apply {
                this.putInt(ARG_CURRENT, current)
                this.putInt(ARG_POSITION, position)
                this.putParcelable(ARG_ARRAY, item)
                this.putString(ARG_IMAGE, image)
                this.putBoolean(ARG_CHANGE_COLOR_FOR_BUTTON, changeColorButtonAddToBasket)
            }
            return ItemDetailProductFragment().apply {
                arguments = bundle
            }
        }
    }
}
