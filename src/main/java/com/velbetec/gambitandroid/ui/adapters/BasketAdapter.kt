/*
 * Shows basket products with image, name, price, count and an optional modification name, plus
 * minus and plus buttons per row. Each button changes count on the list's own Products object,
 * refreshes the counter text and then calls the matching callback, if one was registered through
 * the setters. The minus callback receives that same object, while the plus callback receives a
 * field-by-field copy holding the new count. Without registered callbacks the buttons only change
 * the displayed and stored count.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.squareup.picasso.Picasso
import kotlinx.android.extensions.LayoutContainer

class BasketAdapter :
    ListAdapter<Products, BasketAdapter.ViewHolder>(diffUtil) {

    /**
     * Both callbacks stay null until a setter is called, and they are invoked with ?., so an unset
     * callback is simply skipped.
     */
    private var minusBasketClickListener: ((products: Products, pos: Int) -> Unit)? = null
    private var plusBasketClickListener: ((products: Products, pos: Int) -> Unit)? = null


    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Products>() {
            override fun areItemsTheSame(
                oldItem: Products,
                newItem: Products
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: Products,
                newItem: Products
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind() {


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_basket_good, parent, false)
        )
    }

    /**
     * Returns the name of the modification whose id equals modificatorId, or null when
     * modificatorId or modificator is null or nothing matches. forEach keeps overwriting modName,
     * so with duplicate ids the last match wins; for example, with modificatorId 5 and
     * modifications with ids 3 and 5, the name of id 5 comes back.
     */
    private fun getModificationName(products1: Products): String? {
        var modName: String? = null
        if (products1.modificatorId != null) {
            if (products1.modificator != null) {
                products1.modificator?.modifications?.forEach { item ->
                    if (item.id == products1.modificatorId) {
                        modName = item.name
                    }
                }
            }
        }
        return modName
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {

        // An empty image string is swapped for a fixed non-empty path before loading, and the
        // placeholder drawable shows while loading and when loading fails.
        Picasso.get().load(
            if (getItem(pos).image.isEmpty()) {
                "dfsd"
            } else {
                getItem(pos).image
            }
        )
            .transform(CircleTransform())
            .error(R.drawable.placeholder_good)
            .placeholder(R.drawable.placeholder_good)
            .into(holder.containerView.findViewById<AppCompatImageView>(R.id.imgGood))
        holder.containerView.findViewById<TextView>(R.id.textName).text = getItem(pos).name
        // Price is shown as its toString followed by a space and the ruble sign.
        holder.containerView.findViewById<TextView>(R.id.textPriceGood).text =
            getItem(pos).price.toString() + " ₽"

        holder.containerView.findViewById<TextView>(R.id.textName).text = getItem(pos).name

        holder.containerView.findViewById<TextView>(R.id.textCount).text =
            getItem(pos).count.toString()

        // Hidden first so a recycled view does not keep the previous row's modification, then
        // shown only when a name is found.
        holder.containerView.findViewById<TextView>(R.id.product_modification).visibility = View.GONE

        getModificationName(getItem(pos))?.let { modName ->
            holder.containerView.findViewById<TextView>(R.id.product_modification).visibility = View.VISIBLE

            holder.containerView.findViewById<TextView>(R.id.product_modification).text = modName
        }

        // These handlers use pos captured at bind time, not adapterPosition. The count is
        // decremented before the callback runs, so the callback sees the new value, for example 2
        // becomes 1.
        holder.containerView.findViewById<Button>(R.id.btmMinus).setOnClickListener {
            getItem(pos).count +=-1
            holder.containerView.findViewById<TextView>(R.id.textCount).text =
                getItem(pos).count.toString()

            minusBasketClickListener?.invoke(getItem(pos), pos)
        }

        holder.containerView.findViewById<Button>(R.id.btmPlus).setOnClickListener {
            getItem(pos).count +=+1
            holder.containerView.findViewById<TextView>(R.id.textCount).text =
                getItem(pos).count.toString()

            // the listener gets a copy holding the increased count
            val productCopy = Products(
                id = getItem(pos).id,
                name = getItem(pos).name,
                image = getItem(pos).image,
                price = getItem(pos).price,
                oldPrice = getItem(pos).oldPrice,
                description = getItem(pos).description,
                nutritionFacts = getItem(pos).nutritionFacts,
                isFavorite = getItem(pos).isFavorite,
                modificator = getItem(pos).modificator,
                count = getItem(pos).count,
                categoryId = getItem(pos).categoryId,
                categoryName = getItem(pos).categoryName,
                modificatorId = getItem(pos).modificatorId
            )


            plusBasketClickListener?.invoke(productCopy, pos)

        }



    }

    /**
     * Passing null clears the callback, and later plus taps then only update the count locally.
     */
    fun setOnPlusBasketClickListener(listener: ((products: Products, pos: Int) -> Unit)?) {
        plusBasketClickListener = listener
    }

    fun setOnMinusBasketClickListener(listener: ((products: Products, pos: Int) -> Unit)?) {
        minusBasketClickListener = listener
    }
}
