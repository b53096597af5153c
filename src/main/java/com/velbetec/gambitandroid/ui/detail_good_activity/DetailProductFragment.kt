/*
 * Shows one product's detail screen inside ActivityDetailProduct and keeps it in step with the
 * shared basket and favorites. The presenter is asked for the product by the activity's id, and
 * the list arrives through showProducts, which fills the text, image and nutrition fields and
 * wires the buttons. Taps on add, plus and minus change the basket and the local count and set
 * isFromThis. The next counterSubjectPlus emission then redraws the basket strip without
 * overwriting the count, while other emissions resync the count from the basket. Products with a
 * modificator go through a dialog, and the choice comes back through getModifier.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.velbetec.gambitandroid.ui.basket.BasketActivity
import com.velbetec.gambitandroid.ui.modifiers_of_product.ModifiersOfProductFragment
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import java.text.NumberFormat
import java.util.ArrayList

import javax.inject.Inject

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DetailProductFragment : MvpAppCompatFragment(), DetailProductView, GetModifierListener {

    /**
     * Holds three basket-strip slots in the order imgGoods3, imgGoods2, imgGoods1, filled by
     * setImagesInArrayImageView. setImageInBasketContainer indexes it 0..2, so it must be filled
     * before any basket redraw.
     */
    private var arrayImageView = arrayListOf<ImageView>()
    private var disposable = CompositeDisposable()

    private var isFromThisFavorite: Boolean = false
    /**
     * True after this screen's own tap on add, plus, minus or favorite. The next basket emission
     * then skips resyncing the count and resets the flag to false.
     */
    var isFromThis = false
    /**
     * Assigned from the first list element in showProducts. Its count is overwritten from the
     * basket there, after this screen's add and minus taps, and on basket emissions that follow no
     * such tap.
     */
    lateinit var item: Products

    // Set by a tap on add or plus for a product with modifications; run with the chosen one
    private var getModifierFromDetailFragment: ((id: String) -> Unit)? = null

    @Inject lateinit var basket: BasketClass
    @Inject lateinit var favorite: FavoriteClass
    @Inject lateinit var api: DataManager
    @Inject lateinit var analytics: Analytics

    @InjectPresenter
    lateinit var presenter: DetailProductPresenter

    @ProvidePresenter
    fun providePresenter() = DetailProductPresenter(api)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because the presenter is provided during the base
        // class's onCreate, and providePresenter reads api, which would otherwise still be
        // uninitialized.
        App.appComponent.detailComponentBuilder()
            .build()
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.goods_detail_notification_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be ActivityDetailProduct, otherwise the cast throws ClassCastException.
        presenter.getProduct((activity as ActivityDetailProduct).idProduct)

        // The subscription goes into this fragment's disposable, which is cleared when the view
        // is destroyed.
        setListenerChangeInBasket()

        // Must run before any basket redraw, since setImageInBasketContainer indexes
        // arrayImageView.
        setImagesInArrayImageView()

        //кликаем по корзине
        view.findViewById<ConstraintLayout>(R.id.contBasket).setOnClickListener {
            startActivity(BasketActivity.startBasketActivity(requireContext()))
        }

        //закрываем экран
        view.findViewById<ImageView>(R.id.closeDetail).setOnClickListener {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite reusable, so a recreated view can subscribe
        // again in onViewCreated.
        disposable.clear()
        super.onDestroyView()
    }

    override fun showProducts(array: ArrayList<Products>) {
        // Only the first element is used; an empty list throws IndexOutOfBoundsException.
        item = array[0]
        analytics.viewProduct(item)

        //присваем объекту колиство из корзины
        getCountFromBasketForThisProducts()
        //проверяем есть ли что-то в корзине при открытии
        showHideBasketButton(basket.basketGoods.size)

        // Slides the basket strip in or out. When the basket is non-empty, it also redraws the
        // strip's images and totals.
        refreshContBasket()

        //инициализируем объект кол-во и цену из корзины
        getCountProductsInBasket()

        //инициализируем кнопку избранного
        initFavorite()

        //инициализируем основной текст
        requireView().findViewById<TextView>(R.id.textName).setText(item.name)
        requireView().findViewById<TextView>(R.id.textCount).setText(item.count.toString())
        requireView().findViewById<TextView>(R.id.textPrice).setText("${item.price.toString()} ₽")
        requireView().findViewById<TextView>(R.id.textDescription).setText(item.description)

        //загружаем картинку
        Glide.with(requireView())
            .load(item.image)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.placeholder_good)
            .error(R.drawable.img_good)
            .into(requireView().findViewById<ImageView>(R.id.imgDetailGood))

        //инициализируем элементы пищевой ценности
        val calories: String? = item.nutritionFacts?.calories
        val protein: String? = item.nutritionFacts?.protein
        val fat: String? = item.nutritionFacts?.fat
        val carbohydrates: String? = item.nutritionFacts?.carbohydrates

        // A weight of null or the string "0" counts as missing and shows the tireWeigth image
        // instead of the text.
        if (item.nutritionFacts?.weight == null || item.nutritionFacts?.weight == "0") {
            requireView().findViewById<TextView>(R.id.textWeigth).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.tireWeigth).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.textWeigth).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.textWeigth).setText(item.nutritionFacts?.weight)
        }

        // Each nutrition value follows the same rule: its text when present, otherwise its tire
        // image. Only null counts as missing.
        if (calories != null) {

            requireView().findViewById<TextView>(R.id.textCalories).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.tireCalories).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.textCalories).setText(calories)
        } else {
            requireView().findViewById<TextView>(R.id.textCalories).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.tireCalories).setVisibility(View.VISIBLE)
        }

        if (protein != null) {
            requireView().findViewById<TextView>(R.id.textProtein).setText(protein)
            requireView().findViewById<TextView>(R.id.textProtein).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.tireProtein).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.textProtein).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.tireProtein).setVisibility(View.VISIBLE)
        }


        if (fat != null) {
            requireView().findViewById<TextView>(R.id.textFat).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.tireFat).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.textFat).setText(fat)
        } else {
            requireView().findViewById<TextView>(R.id.textFat).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.tireFat).visibility = View.VISIBLE
        }

        if (carbohydrates != null) {
            requireView().findViewById<TextView>(R.id.textCarbohydrates).setText(carbohydrates)
            requireView().findViewById<TextView>(R.id.textCarbohydrates).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.tireCarbohydrates).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.textCarbohydrates).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.tireCarbohydrates).visibility = View.VISIBLE
        }

        // Wired last, after item and its basket count are set, because every handler reads item.
        clickListenerBtnsPlusMinusAndDeleteProductForBasket()
    }

    private fun initFavorite() {
        requireView().findViewById<ImageView>(R.id.btnFavorite).setOnClickListener {
            // Marks the next basket emission as caused here, so that emission skips the count
            // resync.
            isFromThis = true
            if (item.isFavorite == false) {
                //добавляем в избранное
                item.isFavorite = true
                favorite.addProduct(item)
                requireView().findViewById<ImageView>(R.id.btnFavorite)
                    .setImageDrawable(requireContext().getDrawable(R.drawable.ic_menu_favorite_selected))
            } else {
                //удаляем из избранного
                item.isFavorite = false
                favorite.deleteProduct(item)
                requireView().findViewById<ImageView>(R.id.btnFavorite)
                    .setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorite))
            }
        }
        // Shows the selected icon when item's id is already among the favorites. With no match,
        // the layout's default icon stays and isFavorite keeps its loaded value.
        for (delImage in favorite.favoriteProducts) {
            if (delImage.id == item.id) {
                item.isFavorite = true
                requireView().findViewById<ImageView>(R.id.btnFavorite)
                    .setImageDrawable(requireContext().getDrawable(R.drawable.ic_menu_favorite_selected))
            }
        }
    }

    private fun clickListenerBtnsPlusMinusAndDeleteProductForBasket() {
        //кликаем по кнопке ДОБАВИТЬ В КОРЗИНУ
        requireView().findViewById<Button>(R.id.btnAddToBasket).setOnClickListener {
            addToBasket()
        }
        //кликаем по кнопке МИНУС
        requireView().findViewById<Button>(R.id.btnMinus).setOnClickListener {
            item.count -= 1
            requireView().findViewById<TextView>(R.id.textCount).text = "${item.count}"
            // The last modification id stored in the basket for this product goes with this call
            // only.
            item.modificatorId =
                basket.basketGoods.lastOrNull { it.id == item.id && it.modificatorId != null }?.modificatorId
            basket.minusProduct2(item)
            isFromThis = true
            // Re-reads the basket. If an entry with this id remains, its count replaces the
            // locally decremented one; if none remains, the add button comes back.
            getCountProductsInBasket()
            // Cleared so item carries no modification id afterwards. The add callback then
            // compares the chosen id against null and adds a copy.
            item.modificatorId = null
        }
        //кликаем по кнопке ПЛЮС
        requireView().findViewById<Button>(R.id.btnPlus).setOnClickListener {
            addToBasket()
        }
    }

    /**
     * As in the product overlay: a product without a modificator goes straight into the basket,
     * otherwise the count grows once a modification is chosen in the dialog.
     */
    private fun addToBasket() {
        if (item.modificator == null) {
            addOne(item)
        } else {
            // The dialog opens only when both the modificator name and its modifications are
            // non-null. The callback below is stored either way.
            item.modificator?.name?.let { name ->
                item.modificator?.modifications?.let { modifications ->
                    ModifiersOfProductFragment(modifications, name).show(childFragmentManager, "")
                }
            }
            // The callback stays stored, so every later getModifier call adds again. For example,
            // with item.modificatorId null and choice "5", a copy with modificatorId "5" goes to
            // the basket while item.count still rises by one.
            getModifierFromDetailFragment = { id ->
                addOne(if (item.modificatorId == id) item else item.copy(modificatorId = id))
            }
        }
    }

    /**
     * The count shown belongs to item even when product is a copy. getCountProductsInBasket then
     * overwrites it with the matching basket entry's count.
     */
    private fun addOne(product: Products) {
        item.count += 1
        requireView().findViewById<TextView>(R.id.textCount).text = "${item.count}"
        basket.addProduct(product)
        isFromThis = true
        getCountProductsInBasket()
    }

    /**
     * Does nothing until addToBasket has stored a callback.
     */
    override fun getModifier(modificationId: String) {
        getModifierFromDetailFragment?.invoke(modificationId)
    }

    private fun getCountProductsInBasket() {
        if (requireView().findViewById<TextView>(R.id.textCount) != null) {

            // Starts from the add button and switches to plus and minus only if a basket entry
            // matches.
            showAddBasketBtn()

            // With several entries sharing item's id, as with different modifications, the last
            // one's count wins. Entries with counts 2 then 1 leave item.count at 1.
            for (basketGoodsItem in basket.basketGoods) {
                //если id товаров одинаковые
                if (basketGoodsItem.id == item.id) {
                    hideAddBasketBtn()
                    item.count = basketGoodsItem.count
                    requireView().findViewById<TextView>(R.id.textCount)
                        .setText(basketGoodsItem.count.toString())
                }
            }

            //проверяем есть ли что-то в корзине
            showHideBasketButton(basket.basketGoods.size)
        }
    }

    private fun setImageInBasketContainer() {
        for (i in arrayImageView) {
            i.setVisibility(View.INVISIBLE)
        }

        var priceAllGoodsInBasket = 0
        var countAllGoodsInBasket = 0
        //картинки показываем только для трёх последних товаров
        var imageIndex = 2
        // Walks the basket from newest to oldest. The last entry fills slot 2 (imgGoods1), the one
        // before it slot 1, and the third slot 0. Older entries only add to the totals, since
        // imageIndex is then below zero.
        for (index in basket.basketGoods.size - 1 downTo 0) {
            if (imageIndex > -1) {
                arrayImageView[imageIndex].setVisibility(View.VISIBLE)
                if (basket.basketGoods[index].image.isEmpty()) {
                    arrayImageView[imageIndex].setImageResource(R
                                                                   .drawable.ic_placeholder)

                } else {
                    Picasso.get()
                        .load(basket.basketGoods[index].image)
                        .transform(CircleTransform())
                        .error(R.drawable.ic_placeholder)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(arrayImageView[imageIndex])
                }
            }
            imageIndex--

            priceAllGoodsInBasket += basket.basketGoods[index].price * basket.basketGoods[index].count
            countAllGoodsInBasket += basket.basketGoods[index].count

            // Called on every iteration, so the last call carries the full totals. An empty basket
            // never reaches it and leaves the old texts in place.
            setAllCountAndPriceInBasketContainer(countAllGoodsInBasket, priceAllGoodsInBasket)
        }
    }

    private fun setAllCountAndPriceInBasketContainer(countAllGoodsInBasket: Int, priceAllGoodsInBasket: Int) {
        requireView().findViewById<TextView>(R.id.textCountHome)
            .setText(countAllGoodsInBasket.toString())
        //устанавливаем общую стоимость
        requireView().findViewById<TextView>(R.id.textPriceBasket)
            .setText(getFormatNumber(priceAllGoodsInBasket))
    }

    private fun getCountFromBasketForThisProducts() {
        // Copies the basket's count for item.id into item before any view shows it.
        val newCount: Int = basket.getCountGoodsFromBasket(item.id)
        item.count = newCount //устанавливаем значение из корзины
    }

    private fun setListenerChangeInBasket() {
        val compositeDisposable = disposable
        // subscribeOn puts the subscription on the io scheduler, and observeOn delivers each
        // emission on the main thread, where the view updates below must run. An error ends the
        // subscription without touching the view.
        compositeDisposable += basket.counterSubjectPlus
            .subscribeOn(Schedulers.io()) //в этом потоке подпишись на слушатель
            .observeOn(AndroidSchedulers.mainThread()) //этот поток мы слушаем
            .subscribe(
                { //Принимаем параметры
                    setImageInBasketContainer()

                    showHideBasketButton(basket.basketGoods.size)

                    // When the flag is false, the count resyncs from the basket. As in
                    // getCountProductsInBasket, the last matching entry wins.
                    if (!isFromThis) { //если мы НЕ нажали на плюс минус кнопку корзины или добавить
                        showAddBasketBtn()
                        for (i in basket.basketGoods) { //если id товаров одинаковые
                            if (i.id == item.id) {
                                // Uses the count of the matched basket entry i.
                                item.count = i.count
                                requireView().findViewById<TextView>(R.id.textCount)
                                    .setText(i.count.toString())
                                hideAddBasketBtn()
                            }
                        }
                    }
                    // Reset on every emission, so the flag suppresses only one resync.
                    isFromThis = false
                }, //метод onNext()
                {
                    //метод onError()
                }
            )
    }

    private fun refreshContBasket() {
        // An empty basket slides the strip 250 px down; showHideBasketButton uses 350 for the same
        // case.
        if (basket.basketGoods.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.contBasket)
                .animate()
                .translationY(250F)
        } else {
            //делаем невидимыми картинки товаров в корзине
            setInvisibleImagesGoodsInBasket()
            //закидываем фотки
            setImageInBasketContainer()
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(0F)
        }
    }

    private fun setInvisibleImagesGoodsInBasket() {
        if (requireView().findViewById<ImageView>(R.id.imgGoods1) != null) {
            requireView().findViewById<ImageView>(R.id.imgGoods1).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.imgGoods2).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.imgGoods3).setVisibility(View.INVISIBLE)
        }
    }

    private fun getFormatNumber(number: Int): String {
        // Uses the currency format of the device's default locale with no fraction digits, so an
        // Int total prints without a fractional part.
        val format = NumberFormat.getCurrencyInstance()
        format.maximumFractionDigits = 0
        return format.format(number)
    }

    private fun showHideBasketButton(countGoodsInBasket: Int) {
        // An empty basket also brings back the add button. A non-empty basket leaves the button
        // state to the callers.
        if (countGoodsInBasket == 0) { //если в корзине ничего нет
            requireView().findViewById<ConstraintLayout>(R.id.contBasket)
                .animate()
                .translationY(350F)
            showAddBasketBtn()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.contBasket).animate().translationY(0F)
        }
    }

    private fun hideAddBasketBtn() {
        // The view lookups are null-checked, but requireView itself throws IllegalStateException
        // once the fragment has no view.
        if (requireView().findViewById<Button>(R.id.btnMinus) != null) {
            requireView().findViewById<Button>(R.id.btnAddToBasket).setVisibility(View.GONE)
            requireView().findViewById<Button>(R.id.btnMinus).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.textCount).setVisibility(View.VISIBLE)
            requireView().findViewById<Button>(R.id.btnPlus).setVisibility(View.VISIBLE)
        }
    }

    private fun showAddBasketBtn() {
        if (requireView().findViewById<Button>(R.id.btnMinus) != null) {
            requireView().findViewById<Button>(R.id.btnMinus).setVisibility(View.INVISIBLE)
            requireView().findViewById<TextView>(R.id.textCount).setVisibility(View.INVISIBLE)
            requireView().findViewById<Button>(R.id.btnPlus).setVisibility(View.INVISIBLE)
            requireView().findViewById<Button>(R.id.btnAddToBasket).setVisibility(View.VISIBLE)
        }
    }

    private fun setImagesInArrayImageView() {
        // Rebuilt on each view creation so the slots point at the current view's ImageViews.
        arrayImageView= arrayListOf()

        arrayImageView.add(requireView().findViewById<ImageView>(R.id.imgGoods3))
        arrayImageView.add(requireView().findViewById<ImageView>(R.id.imgGoods2))
        arrayImageView.add(requireView().findViewById<ImageView>(R.id.imgGoods1))
    }

    override fun showProgress() {
        // Showing progress also hides the no-internet panel.
        hideNoInternet()
        requireView().findViewById<LinearLayout>(R.id.contProgres).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.contProgres).visibility = View.GONE
    }

    override fun hideNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.GONE
    }

    override fun showNoInternet() {
        requireView().findViewById<View>(R.id.noInternetContainer).visibility = View.VISIBLE
    }
}
