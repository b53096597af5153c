/*
 * Shows favorite products in a RecyclerView, with a loading row for any item whose id is -1, and
 * lets each row add to or remove from the basket, open the product, or be swiped out of favorites.
 * Each bind recomputes the row's count from basket.basketGoods and writes it into the Products
 * object. The row buttons then change that object in place and report through listeners set by the
 * setOn methods. For a product with a modificator, onFavoriteProductWithModifiers fires first, and
 * the add completes only when clickFromModifiersToFavAdapter is later invoked with the chosen
 * modifier id.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.presentation.util.extensions.getFormattedPrice
import com.squareup.picasso.Picasso

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_favorite_product.*
import kotlinx.android.synthetic.main.item_favorite_product.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * Items are compared with diffUtil, so after submitList a row is rebound only when its id matches
 * an old item and its count, image or price differ.
 */
class ProductsFavoriteAdapter(val basket: BasketClass,val favorite: FavoriteClass) : ListAdapter<Products, ProductsFavoriteAdapter.ViewHolder>(diffUtil) {

    /**
     * getItemViewType returns this for the -1 id placeholder and VIEW_TYPE_ITEM (0) for real
     * products, and onCreateViewHolder switches on the two values.
     */
    private val VIEW_TYPE_LOADING = 1
    private var VIEW_TYPE_ITEM = 0
    private var plusBasketClickListener: ((Products, Int) -> Unit)? = null
    private var onFavoriteProductWithModifiers: ((Products) -> Unit)? = null
    private var minusBasketClickListener: ((Products, Int) -> Unit)? = null
    private var deleteBasketClickListener: ((Products, Int) -> Unit)? = null
    private var deleteFavoriteClickListener: ((Products) -> Unit)? = null
    private var goodClickListener: ((ImageView, Int, Int, Products) -> Unit)? = null

    /**
     * Called on every item bind with imgGood's current size, which is 0 if the view has not been
     * laid out yet.
     */
    private var getImgWidthAndHeight: ((Int, Int) -> Unit)? = null
    /**
     * Used for both the width and the height of imgGood, so product images are square; until set
     * from outside it stays 0.
     */
    var width = 0



    /**
     * Any view type other than VIEW_TYPE_ITEM gets the paging loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType == VIEW_TYPE_ITEM) {
                ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_product, parent, false))
            } else {
                LoadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_load_paging, parent, false))
            }

    override fun getItemViewType(position: Int) = if (getItem(position).id != -1) VIEW_TYPE_ITEM else VIEW_TYPE_LOADING

    /**
     * Only ItemViewHolder rows are bound, and the loading row keeps its inflated layout as is.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if (holder is ItemViewHolder) {
            // Holders are recycled, so the swipe listener is installed again on each bind to
            // capture the current holder.
            initSwipeListener(holder)
            getImgWidthAndHeight?.invoke(holder.imgGood.width, holder.imgGood.height)
            // Adds up every basket entry with this id, so a product in the basket twice with
            // different modifiers, at counts 2 and 1, shows 3. The sum overwrites whatever count
            // the buttons left on the item.
            var count = 0
            basket.basketGoods.forEach { if (it.id == getItem(pos).id) count += it.count }
            getItem(pos).count = count
            holder.bind(getItem(pos))
        }
    }

    /**
     * The SwipeLayout whose swipe began most recently. It is shared by all rows, so one row's
     * swipe can reset another's.
     */
    var swipePrev: SwipeLayout? = null
    private var swipedParent: ViewHolder? = null

    private fun initSwipeListener(holder: ViewHolder) {

        holder.itemView.swipe.setOnSwipeListener(object : SwipeLayout.OnSwipeListener {
            override fun onRightStickyEdge(swipeLayout: SwipeLayout?, moveToRight: Boolean) {
                // Runs on the main thread. The favorite is removed only while the holder still has
                // an adapter position. After 200 ms the last swiped layout is reset to closed.
                GlobalScope.launch(Dispatchers.Main) {
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) deleteFavoriteClickListener?.invoke(getItem(holder.adapterPosition))
                    delay(200)
                    swipePrev?.animateReset()
                }
            }

            override fun onBeginSwipe(swipeLayout: SwipeLayout?, moveToRight: Boolean) {
                swipedParent = holder
                // When a different row starts swiping, the previous row is animated closed and the
                // new one is remembered.
                if (swipePrev == null) swipePrev = swipeLayout
                else if (swipePrev != swipeLayout) {
                    swipePrev?.animateReset()
                    swipePrev = swipeLayout
                }
            }


            override fun onLeftStickyEdge(swipeLayout: SwipeLayout?, moveToRight: Boolean) {

            }

            override fun onSwipeClampReached(swipeLayout: SwipeLayout?, moveToRight: Boolean) {

            }

        })

    }
    /**
     * Replaced by every addBasket or btmPlus click on a product with a modificator, so only the
     * closure from the latest such click runs. Invoking it with a modifier id increments that
     * product and adds it to the basket.
     */
    var clickFromModifiersToFavAdapter: ((str:String) -> Unit)? = null


    /**
     * Common base type for both row kinds. Through LayoutContainer, synthetic view lookups run
     * against containerView.
     */
    open class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    inner class ItemViewHolder(override val containerView: View) : ViewHolder(containerView), LayoutContainer {

        /**
         * Returns the modificatorId of the last basket entry with this id that has one, or null if
         * none does. For example, entries with mods "a", null and "b" give "b".
         */
        private fun getModId(id: Int): String? {
            val str = mutableListOf<String?>()
            basket.basketGoods.filter { it.id == id }.forEach { it -> it.modificatorId?.let { str.add(it) } }
            return str.lastOrNull()
        }

        @SuppressLint("SetTextI18n")
        fun bind(product: Products) {
            // Runs inside containerView so the synthetic view ids resolve to this row's views.
            containerView.apply {
                // A positive count hides addBasket and shows the number. Otherwise addBasket
                // covers the counter.
                if (product.count > 0) {
                    addBasket.visibility = View.GONE
                    btmMinus.isEnabled = true
                    textCount.text = product.count.toString()
                } else addBasket.visibility = View.VISIBLE

                imgGood.layoutParams.width = this@ProductsFavoriteAdapter.width
                imgGood.layoutParams.height = this@ProductsFavoriteAdapter.width
                // An empty path is swapped for a dummy one so the error placeholder is shown
                Picasso.get()
                        .load(if (product.image.isEmpty()) "dfsd" else product.image)
                        .resize(250, 250)
                        .error(R.drawable.placeholder_good)
                        .placeholder(R.drawable.placeholder_good)
                        .into(imgGood)

                textName.text = product.name
                textPriceGood.text = resources.getString(R.string.item_product_price, product.price.getFormattedPrice())
                textName.text = product.name

                // The struck-through old price and the sale icon appear only when oldPrice is
                // non-zero and differs from price. For example, price 300 with oldPrice 350 shows
                // both, and oldPrice 0 hides both.
                if (product.price != product.oldPrice && product.oldPrice != 0) {
                    textPriceOld.text = resources.getString(R.string.item_product_price, product.oldPrice.getFormattedPrice())
                    textPriceOld.makeVisible()
                    textPriceOld.paintFlags = textPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    saleImageView.makeVisible()
                } else {
                    textPriceOld.visibility = View.GONE
                    saleImageView.visibility = View.GONE
                }

                addBasket.setOnClickListener {
                    // Without a modificator, the count rises to 1 and the basket listener fires at
                    // once.
                    if (product.modificator==null){
                        btmMinus.isEnabled = true
                        addBasket.visibility = View.GONE
                        product.count++
                        textCount.text = product.count.toString()
                        plusBasketClickListener?.invoke(product, this@ItemViewHolder.adapterPosition)
                    }else{
                        onFavoriteProductWithModifiers?.invoke(product)
                        // The same modifier as the product's own passes the product itself. Any
                        // other modifier passes a copy built with mod as its last constructor
                        // argument, leaving product unchanged.
                        clickFromModifiersToFavAdapter={mod->
                            product.count++
                            btmMinus.isEnabled = true
                            addBasket.visibility = View.GONE
                            textCount.text = product.count.toString()
                            if (product.modificatorId==mod){
                                plusBasketClickListener?.invoke(product, this@ItemViewHolder.adapterPosition)
                            }else{
                                val favNewMod= Products(product.id,product.name,product.image,product.price,product.oldPrice,product.description,product.nutritionFacts,
                                        product.isFavorite,product.modificator,
                                        product.count,product.categoryId,product.categoryName,mod)
                                plusBasketClickListener?.invoke(favNewMod, this@ItemViewHolder.adapterPosition)
                            }

                        }
                    }
                }

                // The id-based name keeps transition names distinct across rows. A click replaces
                // it with the shared transition_image string before goodClickListener runs.
                imgGood.transitionName = product.id.toString()
                containerFavorite.setOnClickListener {
                    ViewCompat.setTransitionName(imgGood, itemView.context.getString(R.string.transition_image))
                    goodClickListener?.invoke(imgGood, this@ItemViewHolder.adapterPosition, product.id, product)
                }

                btmMinus.setOnClickListener {
                    // When the count drops below 1, addBasket is shown again and minus is
                    // disabled. Otherwise minus stays enabled.
                    product.count--
                    if (product.count < 1){
                        addBasket.visibility = View.VISIBLE
                        btmMinus.isEnabled = false
                    }else{
                        btmMinus.isEnabled = true
                    }
                    // modificatorId is filled from the basket only for the listener call, so the
                    // listener can tell which basket entry to decrement. It is cleared right
                    // after.
                    product.modificatorId = getModId(product.id)
                    textCount.text = product.count.toString()
                    minusBasketClickListener?.invoke(product, this@ItemViewHolder.adapterPosition)
                    product.modificatorId=null
                }

                // Works like the addBasket click, but leaves addBasket's visibility alone because
                // the counter is already showing.
                btmPlus.setOnClickListener {
                    if (product.modificator==null){
                        product.count++
                        textCount.text = product.count.toString()
                        btmMinus.isEnabled = true
                        plusBasketClickListener?.invoke(product, this@ItemViewHolder.adapterPosition)
                    }else{
                        onFavoriteProductWithModifiers?.invoke(product)
                        clickFromModifiersToFavAdapter={mod->
                            product.count++
                            textCount.text = product.count.toString()
                            btmMinus.isEnabled = true
                            if (product.modificatorId==mod){
                                plusBasketClickListener?.invoke(product, this@ItemViewHolder.adapterPosition)
                            }else{
                                val favNewMod= Products(product.id,product.name,product.image,product.price,product.oldPrice,product.description,product.nutritionFacts,
                                        product.isFavorite,product.modificator,
                                        product.count,product.categoryId,product.categoryName,mod)
                                plusBasketClickListener?.invoke(favNewMod, this@ItemViewHolder.adapterPosition)
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Placeholder row for the paging loader. It holds no data to bind.
     */
    class LoadViewHolder(override val containerView: View) : ViewHolder(containerView), LayoutContainer {
        fun bind() {}
    }

    fun setOnFavoriteProductWithModifiersListener(listener: ((Products) -> Unit)?) {
        onFavoriteProductWithModifiers = listener
    }

    fun setOnPlusBasketClickListener(listener: ((Products, Int) -> Unit)?) {
        plusBasketClickListener = listener
    }

    fun setOnMinusBasketClickListener(listener: ((Products, Int) -> Unit)?) {
        minusBasketClickListener = listener
    }

    fun setOnDeleteBasketClickListener(listener: ((Products, Int) -> Unit)?) {
        deleteBasketClickListener = listener
    }

    fun setOnProductClickListener(listener: ((ImageView, Int, Int, Products) -> Unit)?) {
        goodClickListener = listener
    }

    fun setOnDeleteProductFavoriteClickListener(listener: ((Products) -> Unit)?) {
        deleteFavoriteClickListener = listener
    }

    /**
     * The listener receives imgGood's width and height each time an item row is bound.
     */
    fun getImageWidthAndHeight(listener: (width: Int, height: Int) -> Unit) {
        getImgWidthAndHeight = listener
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Products>() {
            // Rows count as the same item when their product ids match.
            override fun areItemsTheSame(oldItem: Products, newItem: Products) = oldItem.id == newItem.id
            // Only count, image and price are compared, so a change to another field such as name
            // does not rebind the row.
            override fun areContentsTheSame(oldItem: Products, newItem: Products) = oldItem.count == newItem.count && oldItem.image == newItem.image && oldItem.price == newItem.price
        }
    }

    /**
     * Sets the count on the stored Products object in place. The next bind of that row recomputes
     * the count from the basket.
     */
    fun refreshData(pos:Int){
        getItem(pos).count=1
    }
    private var currentAnimator: Animator? = null
    private var shortAnimationDuration = 0
}
