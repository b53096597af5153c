/*
 * Lists map search hints and reports the tapped hint's searchQueryForDaData string to the caller,
 * not the whole model. ListAdapter diffs each submitted list with DiffCallback. Each holder sets
 * its click listener once in init and looks up the current item at click time, so rebinding a
 * recycled holder never stacks listeners.
 */
package com.velbetec.gambitandroid.ui.checkout.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.MapSearchModel

class SearchHintResultAdapter(
    private val selectItem: (String) -> Unit
) : ListAdapter<MapSearchModel, SearchHintResultAdapter.AddressSearchResultViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressSearchResultViewHolder =
        AddressSearchResultViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_result, parent, false)
        )

    override fun onBindViewHolder(holder: AddressSearchResultViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AddressSearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The item is looked up from adapterPosition when the click happens, so a holder
            // reused for another row reports that row's query.
            itemView.findViewById<AppCompatTextView>(R.id.searchResultTextView).setOnClickListener {
                val position = adapterPosition
                // NO_POSITION appears while a row is being removed or before layout; such a click
                // is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    selectItem.invoke(getItem(position).searchQueryForDaData)
                }
            }
        }

        fun bind(model: MapSearchModel) {
            itemView.findViewById<AppCompatTextView>(R.id.searchResultTextView).text =
                model.searchQueryForDaData
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MapSearchModel>() {
        /**
         * Identity is full equality, so a model whose fields changed counts as a different item
         * and is animated as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: MapSearchModel, newItem: MapSearchModel): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: MapSearchModel, newItem: MapSearchModel): Boolean =
            oldItem.searchQueryForDaData == newItem.searchQueryForDaData
                    && oldItem.displayedText == newItem.displayedText
    }

}
