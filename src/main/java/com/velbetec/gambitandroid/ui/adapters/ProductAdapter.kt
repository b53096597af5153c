/*
 * Shows a list of products as swipeable rows, with a loading row for any item whose id is -1. Each
 * bind recomputes the row's basket count and favorite flag from the shared basket and favorite
 * objects, writing them back into the list item. Taps on add, plus and minus change product.count
 * at once and report to the owner's listeners. A product with a modificator first calls
 * addToBasketClickListener and parks a callback in clickFromModifiersToProductsAdapter; the owner
 * fetches it with the getter and calls it with the chosen id. swipePrev tracks the last swiped
 * layout so that starting a new swipe slides the old one back.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.animation.Animator
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.presentation.util.extensions.getFormattedPrice
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.squareup.picasso.Picasso
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_product.*
import kotlinx.android.synthetic.main.item_product.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * The basket and favorite objects are read on every bind, so their lists must be current before
 * rows are rebound.
 */
class ProductAdapter(
    val basket: BasketClass,
    var favorite: FavoriteClass,
    var sPref: PreferenceStorage
) : ListAdapter<Products, ProductAdapter.ViewHolder>(diffUtil) {

    private var shortAnimationDuration = 0
    private var currentAnimator: Animator? = null
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    /**
     * Callbacks the owner installs through the setters below; a null callback means the event is
     * ignored.
     */
    private var plusBasketClickListener: ((Products, Int) -> Unit)? = null
    private var minusBasketClickListener: ((Products, Int) -> Unit)? = null
    private var deleteBasketClickListener: ((Products, Int) -> Unit)? = null
    private var productClickListener: ((ImageView, Int, Int, Products) -> Unit)? = null
    private var favoriteClickListener: ((Products) -> Unit)? = null
    private var addToBasketClickListener: ((Products) -> Unit)? = null
    private var getImgWidthAndHeight: ((Int, Int) -> Unit)? = null
    /**
     * Set to the row whose swipe began; nothing in this class reads it back.
     */
    private var swipedParent: ViewHolder? = null
    /**
     * Row whose favorite state was last toggled by a swipe, kept so favoriteIsNoSuccess can redraw
     * it later.
     */
    private var holderFavorite: ViewHolder? = null
    /**
     * Filled by add or plus taps on a product with a modificator, and replaced by each such tap,
     * so only the latest row's callback is kept.
     */
    private var clickFromModifiersToProductsAdapter: ((String) -> Unit)? = null

    /**
     * The only swipe layout treated as open; onBeginSwipe and onRightStickyEdge reset it.
     */
    private var swipePrev: SwipeLayout? = null

    /**
     * Any view type other than VIEW_TYPE_ITEM gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
            )
        } else LoadViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_load_paging, parent, false)
        )
    }

    /**
     * An id of -1 marks the loading row.
     */
    override fun getItemViewType(position: Int) =
         if (getItem(position).id != -1) VIEW_TYPE_ITEM else VIEW_TYPE_LOADING

    /**
     * Loading rows are left unbound; only item rows get data and listeners.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if (holder is ItemViewHolder) {
            // Called on every bind, so the listener may receive zero sizes before the image view
            // has been laid out.
            getImgWidthAndHeight?.invoke(
                holder.imgGood.width,
                holder.imgGood.height
            )

            // Sums every basket entry with this id, since one product can appear once per
            // modificator; entries of 2 and 1 give a count of 3.
            var count = 0
            for (basketPos in basket.basketGoods) {
                if (basketPos.id == getItem(pos).id) {
                    count += basketPos.count
                }
            }

            getItem(pos).count = count

            // Favorite and basket state are set before bind so bind sees the recomputed count.
            initFavoriteProducts(holder, pos)
            initBasketProducts(holder, pos)
            initSwipeListener(holder)
            holder.bind(getItem(pos))
        }
    }

    private fun initFavoriteProducts(
        holder: ViewHolder,
        pos: Int
    ) {
        // Stops at the first match. Every non-matching entry before it resets the flag and icon.
        // An empty favorites list leaves isFavorite false and the default icon.
        getItem(pos).isFavorite = false
        holder.imgFavorite.setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_favorite))
        for (products in favorite.favoriteProducts) {
            if (products.id == getItem(pos).id) {
                getItem(pos).isFavorite = true
                holder.imgFavorite.setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_menu_favorite_selected))
                break
            } else {
                getItem(pos).isFavorite = false
                holder.imgFavorite.setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_favorite))
            }
        }
    }

    /**
     * Only the count-positive case touches textCount and btmMinus; a zero count only brings the
     * add button back.
     */
    private fun initBasketProducts(
        holder: ViewHolder,
        pos: Int
    ) {
        if (getItem(pos).count > 0) {
            holder.addBasket.visibility = View.GONE
            holder.btmMinus.isEnabled = true
            holder.textCount.text = getItem(pos).count.toString()
        } else {
            holder.addBasket.visibility = View.VISIBLE
        }
    }

    fun getHolderFavorite() = holderFavorite

    fun setHolderFavorite(holderFavorite: ViewHolder?) {
        this.holderFavorite = holderFavorite
    }

    /**
     * Inverts isFavorite again for the row saved by setHolderFavorite, so calling it after a swipe
     * toggle undoes that toggle's flag and icon.
     */
    fun favoriteIsNoSuccess() {
        val viewHolder = holderFavorite
        if (viewHolder != null) {
            val pos = viewHolder.adapterPosition
            getItem(pos).isFavorite = !getItem(pos).isFavorite
            if (getItem(pos).isFavorite) {
                viewHolder.imgFavorite.setImageDrawable(
                    viewHolder.itemView.context.getDrawable(
                        R.drawable.ic_menu_favorite_selected
                    )
                )
            } else {
                viewHolder.imgFavorite.setImageDrawable(
                    viewHolder.itemView.context.getDrawable(
                        R.drawable.ic_favorite
                    )
                )
            }
        }
    }

    private fun initSwipeListener(holder: ViewHolder) {
        val swipeListener: SwipeLayout.OnSwipeListener = object : SwipeLayout.OnSwipeListener {
            override fun onBeginSwipe(
                swipeLayout: SwipeLayout?,
                moveToRight: Boolean
            ) {
                // A new swipe on a different row slides the previously open row back, so at most
                // one row stays swiped.
                swipedParent = holder
                if (swipePrev == null) {
                    swipePrev = swipeLayout
                } else if (swipePrev != swipeLayout) {
                    swipePrev?.animateReset()
                    swipePrev = swipeLayout
                }
            }

            override fun onSwipeClampReached(
                swipeLayout: SwipeLayout?,
                moveToRight: Boolean
            ) {
            }

            override fun onLeftStickyEdge(
                swipeLayout: SwipeLayout?,
                moveToRight: Boolean
            ) {
            }

            // Reaching the right sticky edge toggles the favorite.
            override fun onRightStickyEdge(
                swipeLayout: SwipeLayout?,
                moveToRight: Boolean
            ) {
                setHolderFavorite(holder)

                val pos = holder.adapterPosition
                // The listener receives the product before its flag flips, so it sees the
                // pre-toggle isFavorite value.
                favoriteClickListener?.invoke(getItem(pos))
                getItem(pos).isFavorite = !getItem(pos).isFavorite

                // The icon changes right away; the 200 ms delay lets it show before the swiped
                // layout slides back.
                GlobalScope.launch(Dispatchers.Main) {
                    if (getItem(pos).isFavorite)
                        holder.imgFavorite.setImageDrawable(
                            holder.itemView.context.getDrawable(
                                R.drawable.ic_menu_favorite_selected
                            )
                        )
                    else
                        holder.imgFavorite.setImageDrawable(
                            holder.itemView.context.getDrawable(
                                R.drawable.ic_favorite
                            )
                        )
                    delay(200L)
                    if (swipePrev == null)
                        // With no tracked layout there is nothing to reset, so the coroutine just
                        // ends.
                        cancel()
                    else
                        swipePrev!!.animateReset()
                }
            }
        }
        // Views are reached through the synthetic LayoutContainer accessors on containerView,
        // which is why the base ViewHolder type can be used here.
        holder.itemView.swipe.setOnSwipeListener(swipeListener)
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
        productClickListener = listener
    }

    fun setOnFavoriteClickListener(listener: (Products) -> Unit) {
        favoriteClickListener = listener
    }

    fun setAddToBasketClickListener(listener: (Products) -> Unit) {
        addToBasketClickListener = listener
    }

    fun getImageWidthAndHeight(listener: (Int, Int) -> Unit) {
        getImgWidthAndHeight = listener
    }

    /**
     * Shared base type so onCreateViewHolder can return either row kind.
     */
    open class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    inner class LoadViewHolder(override val containerView: View) :
        ViewHolder(containerView), LayoutContainer {
        fun bind() {

        }
    }

    inner class ItemViewHolder(override val containerView: View) :
        ViewHolder(containerView), LayoutContainer {

        fun bind(product: Products) {
            // Picasso rejects an empty path string, so a non-empty literal is passed instead; the
            // error drawable covers a failed load.
            Picasso.get()
                .load(if (product.image.isEmpty()) "null" else product.image)
                .resize(162, 162)
                .error(R.drawable.placeholder_big)
                .placeholder(R.drawable.placeholder_big)
                .into(imgGood)

            textName.text = product.name
            textPriceGood.text = itemView.resources.getString(
                R.string.item_product_price, product.price.getFormattedPrice()
            )

            textName.text = product.name

            // The struck-through old price and sale badge show only when oldPrice is non-zero and
            // differs from price; oldPrice 0 or equal to price hides both.
            if (product.oldPrice != product.price && product.oldPrice != 0) {
                textOldPrice.text = itemView.resources.getString(
                    R.string.item_product_price, product.oldPrice.getFormattedPrice()
                )
                textOldPrice.makeVisible()
                textOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                saleImageView.makeVisible()
            } else {
                textOldPrice.visibility = View.GONE
                saleImageView.visibility = View.GONE
            }
            addBasket.setOnClickListener {
                // Without a modificator the row updates and notifies at once; with one, the count
                // only rises once the owner calls back with a chosen id.
                if (product.modificator == null) {
                    btmMinus.isEnabled = true
                    addBasket.visibility = View.GONE
                    product.count = product.count + 1
                    textCount.text = product.count.toString()
                    plusBasketClickListener?.invoke(product, adapterPosition)
                } else {
                    addToBasketClickListener?.invoke(product)
                    // Runs once a modificator has been chosen for the product
                    clickFromModifiersToProductsAdapter = { modId ->
                        btmMinus.isEnabled = true
                        addBasket.visibility = View.GONE
                        product.count = product.count + 1
                        textCount.text = product.count.toString()

                        if (product.modificatorId == modId) {
                            plusBasketClickListener?.invoke(
                                product,
                                adapterPosition
                            )
                        } else {
                            // A different chosen id gets a copy carrying modId as its last
                            // argument, so the listener gets that variant while the row's item
                            // keeps its own modificatorId; the copied count already includes the
                            // increment.
                            val products = Products(
                                product.id, product.name, product.image, product.price,
                                product.oldPrice, product.description, product.nutritionFacts,
                                product.isFavorite, product.modificator, product.count, product.categoryId,
                                product.categoryName, modId
                            )
                            plusBasketClickListener?.invoke(products, adapterPosition)
                        }
                    }
                }
            }

            // The product id doubles as the shared-element transition name passed with imgGood to
            // productClickListener.
            imgGood.transitionName = product.id.toString()

            containerProduct.setOnClickListener {
                productClickListener?.invoke(imgGood, adapterPosition, product.id, product)
            }

            // The count drops before the listener runs; going from 1 to 0 brings the add button
            // back and disables minus.
            btmMinus.setOnClickListener {
                product.count = product.count - 1
                if (product.count < 1) {
                    addBasket.visibility = View.VISIBLE
                    btmMinus.isEnabled = false
                } else
                    btmMinus.isEnabled = true

                // modificatorId is filled from the basket only for the listener call and cleared
                // right after, so the list item does not keep it.
                product.modificatorId = findModificatorId(product.id)

                textCount.text = product.count.toString()
                minusBasketClickListener?.invoke(
                    product,
                    adapterPosition
                )
                product.modificatorId = null
            }

            btmPlus.setOnClickListener {
                // Same two paths as the add button, but the add button's visibility is left alone.
                if (product.modificator == null) {
                    product.count = product.count + 1
                    textCount.text = product.count.toString()
                    btmMinus.isEnabled = true
                    plusBasketClickListener?.invoke(product, adapterPosition)
                } else {
                    addToBasketClickListener?.invoke(product)
                    clickFromModifiersToProductsAdapter = { modId ->
                        product.count = product.count + 1
                        textCount.text = product.count.toString()
                        btmMinus.isEnabled = true

                        if (product.modificatorId == modId) {
                            plusBasketClickListener?.invoke(product, adapterPosition)
                        } else {
                            // As in the add button, a new modificator id produces a copy so the
                            // basket entry carries the chosen variant.
                            val products = Products(
                                    product.id, product.name, product.image, product.price,
                                    product.oldPrice, product.description, product.nutritionFacts,
                                    product.isFavorite, product.modificator, product.count, product.categoryId,
                                    product.categoryName, modId
                            )

                            plusBasketClickListener?.invoke(products, adapterPosition)
                        }
                    }
                }
            }
        }

        // Last non-null modificator id among the basket entries of the given product
        private fun findModificatorId(id: Int): String? {
            // Later entries overwrite earlier ones and null ids are skipped; entries with null,
            // "a", "b" give "b", and no entries give null.
            var result: String? = null

            val filter = basket.basketGoods.filter { it.id == id }
            filter.forEach {
                if (it.modificatorId != null) result = it.modificatorId
            }

            return result
        }
    }

    /**
     * Sets the item's count without notifying the adapter, and the next bind replaces it with the
     * basket sum.
     */
    fun refreshData(pos: Int) {
        getItem(pos).count = 1
    }

    /**
     * The owner fetches this after addToBasketClickListener fires and invokes it with the chosen
     * modificator id.
     */
    fun getClickFromModifiersToProductsAdapter() = clickFromModifiersToProductsAdapter

    fun setClickFromModifiersToProductsAdapter(clickFromModifiersToProductsAdapter: ((String) -> Unit)?) {
        this.clickFromModifiersToProductsAdapter = clickFromModifiersToProductsAdapter
    }

    fun getSwipePrev() = swipePrev

    /**
     * Lets the owner replace or clear the tracked open layout, for example to null so no reset
     * happens after a favorite swipe.
     */
    fun setSwipePrev(swipePrev: SwipeLayout?) {
        this.swipePrev = swipePrev
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Products>() {
            // Rows keep their identity by id alone.
            override fun areItemsTheSame(oldItem: Products, newItem: Products): Boolean {
                return oldItem.id == newItem.id
            }

            // Only count, image and price are compared, so a change in name, old price or favorite
            // state alone does not rebind a row.
            override fun areContentsTheSame(oldItem: Products, newItem: Products): Boolean {
                return oldItem.count == newItem.count && oldItem.image == newItem.image &&
                        oldItem.price == newItem.price
            }
        }
    }
}
