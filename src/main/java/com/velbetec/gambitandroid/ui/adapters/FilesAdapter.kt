/*
 * Lists FilerModel entries, each as a thumbnail bitmap, a name and a clear button. Pressing clear
 * passes that row's model to the callback set through setOnClickListener. Taking the entry out of
 * the list is left to the caller, who has to submit a new list for the row to disappear.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.FilerModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_files_order_good.view.*

class FilesAdapter : ListAdapter<FilerModel, FilesAdapter.ViewHolder>(diffUtil) {

    // Null until setOnClickListener is called, so clear clicks before that do nothing.
    private var removeClickListener: ((model: FilerModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_files_order_good,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        with(holder) {
            // Image and name are both reassigned on every bind, so a recycled row never keeps the
            // previous item's bitmap or name.
            containerView.imgFile.setImageBitmap(getItem(pos).image)
            containerView.nameFile.text = getItem(pos).name
            // The item is looked up by the holder's current position at click time and handed to the
            // listener. The adapter itself does not remove it from the list.
            containerView.imgClearImage.setOnClickListener {
                val current = adapterPosition
                // Ignores clicks that arrive while the row has no adapter position, such as while
                // it is being removed.
                if (current != RecyclerView.NO_POSITION) {
                    removeClickListener?.let { it1 -> it1(getItem(current)) }
                }
            }
        }
    }

    // Replaces any earlier callback, because only one listener is kept.
    fun setOnClickListener(onRemove: (model: FilerModel) -> Unit){
        removeClickListener = onRemove
    }


    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind() {}
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<FilerModel>() {
            override fun areItemsTheSame(oldItem: FilerModel, newItem: FilerModel) = oldItem == newItem
            override fun areContentsTheSame(oldItem: FilerModel, newItem: FilerModel): Boolean {
                return oldItem.name == newItem.name
            }
        }
    }
}
