/*
 * Shows pickup address names through a ListAdapter. Binding the row at selectPosition passes that
 * item to the address click listener and clears isFirst.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.PickupAddresses

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_address.view.*

class AdapterPickupAddresses :
    ListAdapter<PickupAddresses, AdapterPickupAddresses.ViewHolder>(diffUtil) {

    // Optional; when null, binding the selected row reports nothing.
    private var addressClickListener: ((PickupAddresses) -> Unit)? = null
    // Private and never reassigned in this class, so row 0 is always the reported row.
    private var selectPosition = 0
    // Public flag that turns false once the row at selectPosition has been bound.
    var isFirst = true

    fun setOnAddressClickListener(listener: ((PickupAddresses) -> Unit)?) {
        addressClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.containerView.apply {

            // This runs on every bind of that row, including after scrolling or list updates, so
            // the listener can receive the same address many times.
            if (selectPosition == position) {
                isFirst = false
                // The listener has to be set before the first bind, or that first report is lost.
                addressClickListener?.invoke(getItem(position))
            }

            customAddressNameTextView.text = getItem(position).address
        }
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    companion object {
        val diffUtil: DiffUtil.ItemCallback<PickupAddresses> = object : DiffUtil.ItemCallback<PickupAddresses>() {
            // Whole-object equality decides identity, while content equality below compares only
            // address.
            override fun areItemsTheSame(oldItem: PickupAddresses, newItem: PickupAddresses) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: PickupAddresses, newItem: PickupAddresses) =
                oldItem.address == newItem.address
        }
    }
}
