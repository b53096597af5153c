/*
 * Lays out a row of tabs, one per Products item, sized to share the screen width, and paints one
 * of them as selected. The selected tab is the row whose position equals pos. When that row is
 * bound, prevItem's view gets the unselected background, and prevItem then points at this tab's
 * view. Every other row gets the unselected background. The width is recomputed on every bind from
 * the display metrics and itemCount, so it follows changes in list size.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products

import kotlinx.android.extensions.LayoutContainer

class TabGoodsDetailAdapter : ListAdapter<Products , TabGoodsDetailAdapter.ViewHolder>( diffUtil) {

    companion object {
    val diffUtil = object : DiffUtil.ItemCallback<Products>(){
        override fun areItemsTheSame( oldItem: Products , newItem: Products ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame( oldItem: Products , newItem: Products ): Boolean {
            return oldItem == newItem
        }

    }
        }

    private var itemClickListener: ((Int) -> Unit)? = null
    /**
     * Index of the selected tab. Backgrounds are set only in onBindViewHolder, so a new value
     * shows only once the affected rows are bound again.
     */
    var pos: Int = 0
    /**
     * View of the last tab painted as selected. It is lateinit, so it is checked with
     * isInitialized before its first use.
     */
    lateinit var prevItem:LinearLayout

    fun setOnTabClickListener(itemClickListener: (Int) -> Unit){
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder( parent : ViewGroup , viewType : Int ) : ViewHolder = ViewHolder(
        LayoutInflater.from( parent.context ).inflate( R.layout.item_tab , parent , false )
    )

    override fun onBindViewHolder( holder : ViewHolder , position : Int ) {
        // set tab width
        val displayMetrics: DisplayMetrics = holder.itemView.context.resources.displayMetrics
        // Screen width in dp; for example, 1080 px at density 3 gives 360.
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        // 8dp margin, subtracted from the dp width before it is split between the tabs.
        // Example: 360dp wide gives (360 - 8) / 4 tabs - 6 = 82dp per tab.
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f,
            holder.itemView.context.resources.displayMetrics) / displayMetrics.density
        var width = (( dpWidth - height) / itemCount - 6)
        // The 4dp floor keeps tabs visible when many items make the share small or negative. For
        // example, 60 items on 360dp give (352 / 60) - 6, about -0.13, which is raised to 4.
        if (width<4) width = 4f
        // Converts the dp width back to pixels; toInt truncates any fraction.
        holder.itemView.findViewById<LinearLayout>(R.id.tabItem).layoutParams.width = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, width,
          holder.itemView.context.resources.displayMetrics).toInt()
        Log.e( "width" , "" + width )
        if (pos==position) {
            if(this::prevItem.isInitialized) {
                prevItem.background =
                    holder.itemView.context.resources.getDrawable(R.drawable.tab_item_round_corner_noselect)
            }
            prevItem =
                holder.itemView.findViewById(R.id.tabItem)
            holder.itemView.findViewById<LinearLayout>(R.id.tabItem).background = holder.itemView.context.resources.getDrawable(R.drawable.tab_item_round_corner)

        }
        else {
            holder.itemView.findViewById<LinearLayout>(R.id.tabItem).background =
                    holder.itemView.context.resources.getDrawable(R.drawable.tab_item_round_corner_noselect)
        }

    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView) , LayoutContainer
}
