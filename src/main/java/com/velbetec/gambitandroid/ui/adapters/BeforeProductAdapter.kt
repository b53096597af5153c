/*
 * Lists products offered before checkout, each with an image, name, price and a plus button. A
 * product without modificator has its count raised in place and is passed straight to the plus
 * callback. A product with modificator is first handed to the add-to-basket listener, and a
 * pending lambda is then stored in clickFromModifiersToBeforeProductsAdapter. Other code must call
 * that lambda with a chosen modification id to complete the add, so the order is: plus tap,
 * listener, then the lambda.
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

class BeforeProductAdapter :
    ListAdapter<Products, BeforeProductAdapter.ViewHolder>(diffUtil) {

    private var addToBasketBeforeAdapterClickListener: ((products: Products) -> Unit)? = null
    private var plusBasketClickListener: ((products: Products, pos: Int) -> Unit)? = null
    /**
     * Public and replaced on every plus tap of a product with modifications, so only the last
     * tapped product is pending. It is null before any such tap.
     */
    var clickFromModifiersToBeforeProductsAdapter: ((modificatorId: String) -> Unit)? = null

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
            LayoutInflater.from(parent.context).inflate(R.layout.item_before_sale, parent, false)
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {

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
        holder.containerView.findViewById<TextView>(R.id.textPriceGood).text =
            getItem(pos).price.toString() + " ₽"

        holder.containerView.findViewById<TextView>(R.id.textName).text = getItem(pos).name

        holder.containerView.findViewById<Button>(R.id.btnPlus).setOnClickListener {
            // This local pos shadows the bound one, so the current adapter position is used, and
            // taps on rows being removed are ignored.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

            // a product with modifications is added only once a modification id comes back
            if (getItem(pos).modificator == null) {
                getItem(pos).count +=1

                plusBasketClickListener?.invoke(getItem(pos), pos)

            } else {
                // The product and pos are captured so the pending lambda still targets this row
                // even if the list changes before an id arrives.
                val item = getItem(pos)

                // The listener runs before the pending lambda is assigned, so calling
                // clickFromModifiersToBeforeProductsAdapter from inside the listener would reach
                // the previous lambda or null.
                addToBasketBeforeAdapterClickListener?.invoke(getItem(pos))


                // Each call raises count again on the captured item. A matching modificatorId
                // passes the item itself, and a different one passes a copy carrying the new id.
                // For example, with item modificatorId null and chosen id 7, the copy has id 7,
                // the incremented count, and the item keeps null.
                clickFromModifiersToBeforeProductsAdapter = { modificatorId: String ->
                    item.count +=1
                    if (
                        item.modificatorId == modificatorId
                    ) {
                        plusBasketClickListener?.invoke(item, pos)

                    } else {
                        val productsUpdTaded = Products(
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
                            modificatorId = modificatorId
                        )

                        plusBasketClickListener?.invoke(productsUpdTaded, pos)

                    }

                }
            }


        }
    }

    fun setOnPlusBasketClickListener(listener: ((products: Products, pos: Int) -> Unit)?) {
        plusBasketClickListener = listener
    }

    /**
     * Unlike the plus setter, this one takes a non-null listener, so it cannot be cleared through
     * this method.
     */
    fun setAddToBasketBeforeAdapterClickListener(listener: ((products: Products) -> Unit)) {
        addToBasketBeforeAdapterClickListener = listener
    }
}
