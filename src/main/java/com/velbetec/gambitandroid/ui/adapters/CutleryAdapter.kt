/*
 * Shows a count for each Products row, with minus and plus buttons to change it. A click changes
 * the item's count field in place and writes the new value straight into the row's text. It also
 * moves the running countCutlery total and passes the item's new count to the callback registered
 * through the matching setter. Both setters are expected to be called before the first click.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_curetly_good.view.*

class CutleryAdapter() :
    ListAdapter<Products, CutleryAdapter.ViewHolder>(diffUtil) {

    // Receives the item's count after a minus click, including when the count was already zero and
    // nothing changed.
    private var minusCutleryClickListener: ((currentCount: Int) -> Unit)? = null
    private var plusCutleryClickListener: ((currentCount: Int) -> Unit)? = null

    // Starts at 1 and moves by one with each plus click and with each minus click that actually
    // lowered a count; it is never recomputed from the items.
    var countCutlery = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_curetly_good,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        with(holder) {
            containerView.textCount.text = "${getItem(pos).count}"
            containerView.btmMinus.setOnClickListener {
                // The position is read at click time rather than taken from pos, because the row
                // may have moved since it was bound.
                val current = holder.adapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                val currentGood = getItem(current)
                // Counts never go below zero: at 0 the click still notifies the listener with 0
                // but leaves both counters unchanged.
                if(currentGood.count > 0) {
                    currentGood.count--
                    countCutlery--
                    containerView.textCount.text = "${currentGood.count}"
                }
                minusCutleryClickListener!!.invoke(currentGood.count)
            }
            containerView.btmPlus.setOnClickListener {
                val current = holder.adapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                val currentGood = getItem(current)
                    // Plus has no upper bound: a count of 2 becomes 3, and countCutlery rises by
                    // one as well.
                    currentGood.count++
                countCutlery++
                    containerView.textCount.text = "${currentGood.count}"
                plusCutleryClickListener!!.invoke(currentGood.count)
            }
        }
    }
    fun setOnPlusBasketClickListener(plusClicked: (currentCount: Int) -> Unit){
        plusCutleryClickListener = plusClicked
    }

    fun setOnMinusBasketClickListener(minusClicked: (currentCount: Int) -> Unit){
        minusCutleryClickListener = minusClicked
    }




    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind() {

        }
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Products>() {
            override fun areItemsTheSame(oldItem: Products, newItem: Products) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Products, newItem: Products) =
                oldItem.id == newItem.id

        }
    }
}
