/*
 * Lists the goods of one order, one row per ProductsOrder. Each row shows an image loaded with
 * Picasso, the name, the sum followed by a ruble sign, and the quantity after an "x". There is a
 * single view type and no click handling.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.ProductsOrder
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.squareup.picasso.Picasso
import kotlinx.android.extensions.LayoutContainer

class OrderGoodsAdapter : ListAdapter<ProductsOrder, OrderGoodsAdapter.ViewHolder>(
    diffUtil
) {

    companion object {
        val diffUtil =
            object : DiffUtil.ItemCallback<ProductsOrder>() {
                override fun areItemsTheSame(
                    oldItem: ProductsOrder,
                    newItem: ProductsOrder
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: ProductsOrder,
                    newItem: ProductsOrder
                ): Boolean {
                    return oldItem.name == newItem.name
                }
            }
    }

    /**
     * Holds the inflated item_order_good view; its child views are looked up with findViewById on
     * every bind.
     */
    class ViewHolder(
        override val containerView: View,
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind() {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_order_good, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {

        // Picasso rejects an empty path, so an empty image is replaced by a non-empty one.
        // placeholder_good is shown while loading and again when the load fails, and the project's
        // CircleTransform is applied to the loaded bitmap.
        Picasso.get()
            .load( if (getItem(pos).image.isEmpty()) "dfsd" else getItem(pos).image)
            .transform(CircleTransform()).error(R.drawable.placeholder_good).placeholder(R.drawable.placeholder_good).into(holder.containerView.findViewById<AppCompatImageView>(
                R.id.imgGood
            ))

        holder.containerView.findViewById<TextView>(R.id.textName).text = getItem(pos).name
        // Example: a sum of 450 shows as "450 ₽", and a quantity of 3 shows as "x3".
        holder.containerView.findViewById<TextView>(R.id.textPriceGood).text = "${getItem(pos).sum} ₽"
        holder.containerView.findViewById<TextView>(R.id.textName).text = getItem(pos).name
        holder.containerView.findViewById<TextView>(R.id.textCount).text = "x${getItem(pos).quantity}"
    }
}
