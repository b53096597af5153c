/*
 * Shows a list of strings as item_time rows and styles them around one selected index, parentItem.
 * The selected row is black at 18sp, its direct neighbours use grayColorText and every other row
 * uses grayColorTextCCC, both at 14sp. Binding the selected row also stores its string in
 * dataSelected and passes it to the listener. Selection therefore follows binding rather than
 * clicks.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R

class AdapterData(var array: ArrayList<String>) : RecyclerView.Adapter<AdapterData.ViewHolder>() {

    /**
     * Receives the selected string from onBindViewHolder rather than from a click, so it fires
     * each time the row at parentItem is bound, including rebinds after scrolling.
     */
    private var timeSelectListener: ((String) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Index of the highlighted row, 2 by default. With 2, rows 1 and 3 get neighbour styling and
     * rows 0 and 4 onward get the lightest gray. A new value shows only in rows bound after the
     * change.
     */
    var parentItem = 2
    /**
     * Updated only when the row at parentItem is bound; if parentItem is outside the list, it and
     * the listener are never updated.
     */
    var dataSelected = ""

    fun setOnDataSelectListener(listener: ((String) -> Unit)?) {
        timeSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return AdapterData.ViewHolder(
            LayoutInflater.from(parent.context!!).inflate(R.layout.item_time, parent, false)
        )
    }

    override fun getItemCount() = array.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every branch sets both colour and size, because a recycled holder otherwise keeps the
        // styling of the row it showed before.
        if (parentItem == position) {
            holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).setTextColor(
                holder.itemView.context.resources.getColor(
                    R.color.colorBlack
                )
            )
            dataSelected = array[position]
            timeSelectListener?.let { it(array[position]) }
            holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                18f
            )
        } else {
            // Direct neighbours of the selected item get a lighter gray than the rest
            if (position == parentItem - 1 || position == parentItem + 1) {
                holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).setTextColor(
                    holder.itemView.context.resources.getColor(
                        R.color.grayColorText
                    )
                )
                holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
            } else {
                holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).setTextColor(
                    holder.itemView.context.resources.getColor(
                        R.color.grayColorTextCCC
                    )
                )
                holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
            }
        }
        // Text is set after styling on all branches, so it always matches the current position.
        holder.itemView.findViewById<TextView>(R.id.textTimeAndDate).text = array[position]
    }
}
