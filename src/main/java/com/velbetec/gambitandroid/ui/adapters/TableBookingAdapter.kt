/*
 * Lists Houses entries as rows showing the name and the schedule. A tap on a row is reported to
 * the handler set by setOnPlusBasketClickListener as that row's position. The list reaches the
 * adapter through ListAdapter and is diffed with diffUtil.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Houses

import kotlinx.android.extensions.LayoutContainer

class TableBookingAdapter : ListAdapter<Houses, TableBookingAdapter.ViewHolder>(diffUtil) {

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Houses>() {
            override fun areItemsTheSame(oldItem: Houses, newItem: Houses): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Houses, newItem: Houses): Boolean {
                // For a pair judged the same item, only name decides whether the row is rebound.
                // Other fields are not compared here.
                return oldItem.name == newItem.name
            }

        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_table_booking, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.containerView.findViewById<TextView>(R.id.textAddress).text =
                getItem(pos).name
        holder.containerView.findViewById<TextView>(R.id.textScheduler).text =
                getItem(pos).schedule
        // The position is read from the holder at tap time.
        holder.containerView.setOnClickListener {
            // The handler gets a position, not the Houses item, so it has to resolve the position
            // against the same list. NO_POSITION, for example while a row is being removed, is
            // skipped.
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) {
                itemClick?.invoke(current)
            }
        }
    }

    /**
     * Stays null until it is set, so a tap before then does nothing.
     */
    private var itemClick: ((Int) -> Unit)? = null

    /**
     * Sets the row tap handler, which receives the row's current position.
     */
    fun setOnPlusBasketClickListener(plusClick: (Int) -> Unit) {
        this.itemClick = plusClick
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind() {

        }
    }
}
