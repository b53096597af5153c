/*
 * Shows a list of search strings, one row per string, with a text label and a delete icon. The
 * list reaches the adapter through ListAdapter and is diffed with the companion's diffUtil.
 * onBindViewHolder wires both views on each row. A tap on the text passes that row's string to the
 * handler set by setOnAddItemClickListener, and a tap on the icon passes it to the one set by
 * setOnRemoveItemClickListener. Both handlers are optional, so a tap before one is set does
 * nothing.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R

import kotlinx.android.extensions.LayoutContainer

class SearchHistoryAdapter : ListAdapter<String, SearchHistoryAdapter.ViewHolder>( diffUtil) {

    companion object {
        /**
         * Strings have no identity apart from their text, so both checks compare by equality. Two
         * equal strings count as the same row, with nothing to rebind.
         */
        val diffUtil = object : DiffUtil.ItemCallback<String>(){
            override fun areItemsTheSame(oldItem: String , newItem: String ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame( oldItem: String , newItem: String ): Boolean {
                return oldItem == newItem
            }

        }
    }

    /**
     * Both handlers stay null until set, and they are called through ?., so a tap with no handler
     * is ignored.
     */
    private var removeBasketClickListener: ((String) -> Unit)? = null
    private var addBasketClickListener: ((String) -> Unit)? = null

    fun setOnRemoveItemClickListener(removeBasketClickListener: (String) -> Unit){
        this.removeBasketClickListener = removeBasketClickListener
    }
    fun setOnAddItemClickListener(addBasketClickListener: (String) -> Unit){
        this.addBasketClickListener = addBasketClickListener
    }
    override fun onCreateViewHolder( parent : ViewGroup , viewType : Int ) : ViewHolder = ViewHolder(
        LayoutInflater.from( parent.context ).inflate( R.layout.item_search_history , parent , false )
    )

    override fun onBindViewHolder( holder : ViewHolder , pos : Int ) {
        // Views are looked up by id on every bind. The listeners below are replaced on each bind,
        // so a recycled holder never keeps an earlier row's handler.
        holder.containerView.findViewById<TextView>(R.id.textSearch).text = getItem(pos)
        holder.containerView.findViewById<ImageView>(R.id.deleteSearch).setOnClickListener {
            // The position is read from the holder at tap time, so rows shifted by earlier
            // removals still name their own string. If it is past the end, the last item is used.
            val current = holder.adapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            if (current>=itemCount)
                removeBasketClickListener?.invoke(getItem(current-1))
            else
                removeBasketClickListener?.invoke(getItem(current))
        }

        // Uses the same position lookup as the delete icon, but hands the string to the add
        // handler.
        holder.containerView.findViewById<TextView>(R.id.textSearch).setOnClickListener {
            val current = holder.adapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            if (current>=itemCount)
                addBasketClickListener?.invoke(getItem(current-1))
            else
                addBasketClickListener?.invoke(getItem(current))
        }

    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView) , LayoutContainer
}
