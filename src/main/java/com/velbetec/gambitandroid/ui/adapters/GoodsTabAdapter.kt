/*
 * Renders Categories as tab buttons. The selected tab uses the item_tab drawable with white text,
 * and the others use item_tab_disable with black text. Selection is tracked by index in pos, or
 * forced by category id through selectIdFromNotification, which takes precedence over pos and is
 * cleared once its tab is bound. prevItem holds the button currently drawn as selected, so a click
 * can restyle it back before styling the new one and reporting the category id to the tab
 * listener.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Categories
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_tab_layout.view.*
import org.jetbrains.anko.textColor

class GoodsTabAdapter : ListAdapter<Categories, GoodsTabAdapter.ViewHolder>(diffUtil) {


    private var itemClickListener: ((id: Int) -> Unit)? = null
    /**
     * Index of the selected tab. setTabPos only stores it and does not redraw, so a new value
     * takes effect on the next bind.
     */
    var pos = 0
    lateinit var prevItem: Button
    /**
     * -1 means no forced selection. Any other value selects the tab whose category id equals it.
     */
    var selectIdFromNotification = -1

    fun setTabPos(position: Int){
        pos = position
    }

    fun setOnTabClickListener(eventListener: (id: Int) -> Unit) {
        itemClickListener = eventListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_tab_layout, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.containerView.tabButton.text = getItem(pos).name

        // The first bound button stands in as prevItem, so a click made before any tab is drawn as
        // selected still has a view to restyle.
        if (!this::prevItem.isInitialized) {
            prevItem = holder.containerView.tabButton
        }
        // Example: with ids [3, 7, 9] and selectIdFromNotification set to 7, pos becomes -1. Row 0
        // (id 3) is drawn unselected. Row 1 matches, becomes selected with pos 1 and clears the id
        // to -1. Row 2 then falls back to the index check and stays unselected.
        if(selectIdFromNotification!=-1){
            this.pos = -1
        }
        if (this.pos != pos && (selectIdFromNotification==-1 || selectIdFromNotification != getItem(pos).id)) {
            holder.containerView.tabButton.background = ResourcesCompat.getDrawable(
                holder.containerView.context.resources,
                R.drawable.item_tab_disable,
                null
            )
            holder.containerView.tabButton.setTextAppearance(holder.itemView.context, R.style.btnNoSelectStyle
            )
            holder.containerView.tabButton.textColor = Color.parseColor("#000000")
        }
        else {
            this.pos = pos
            prevItem = holder.containerView.tabButton
            prevItem.background = ResourcesCompat.getDrawable(
                holder.containerView.context.resources,
                R.drawable.item_tab,
                null
            )
            prevItem.setTextAppearance(holder.itemView.context, R.style.btnSelectStyle)
            prevItem.textColor = Color.parseColor("#ffffff")

            selectIdFromNotification = -1
        }

        holder.containerView.tabButton.setOnClickListener {
            // The position captured at bind time is used both for the stored index and for looking
            // up the id reported to the listener.
            this.pos = pos
            prevItem.background = ResourcesCompat.getDrawable(
                holder.containerView.context.resources,
                R.drawable.item_tab_disable,
                null
            )
            prevItem.setTextAppearance(holder.itemView.context, R.style.btnNoSelectStyle
            )
            prevItem.textColor = Color.parseColor("#000000")
            prevItem = holder.containerView.tabButton

            prevItem.background = ResourcesCompat.getDrawable(
                holder.containerView.context.resources,
                R.drawable.item_tab,
                null
            )
            prevItem.setTextAppearance(holder.itemView.context, R.style.btnSelectStyle)
            prevItem.textColor = Color.parseColor("#ffffff")
            itemClickListener?.invoke(getItem(pos).id!!)
        }
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer


    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Categories>() {
            override fun areItemsTheSame(oldItem: Categories, newItem: Categories) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Categories, newItem: Categories) =
                oldItem == newItem

        }
    }
}
