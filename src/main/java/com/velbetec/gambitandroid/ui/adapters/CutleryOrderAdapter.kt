/*
 * Shows a read-only list of Products rows, each displaying its count prefixed with "x". It has no
 * click handling, so rows change only when a new list is submitted to the ListAdapter and the
 * affected rows are bound again.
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
import kotlinx.android.synthetic.main.item_cutlery_order_good.view.*

class CutleryOrderAdapter : ListAdapter<Products, CutleryOrderAdapter.ViewHolder>(diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_cutlery_order_good,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        with(holder) {
            // A count of 3 is shown as "x3". The value is read only at bind time, so an in-place
            // change to count appears only after this row is rebound.
            containerView.textCount.text = "x${getItem(pos).count}"
        }
    }


    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind() {}
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Products>() {
            override fun areItemsTheSame(oldItem: Products, newItem: Products) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Products, newItem: Products): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
