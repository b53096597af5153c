/*
 * Shows a column of time strings styled by their distance from the parentItem row. That row is
 * black at 18sp, the rows directly next to it are gray at 14sp, and all other rows are a lighter
 * gray at 14sp. Binding the parentItem row stores its space-stripped text in timeSelected and
 * passes the raw text to the listener.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R

import kotlinx.android.synthetic.main.item_time.view.*

class AdapterTime(
    var array: ArrayList<String>
) :
    RecyclerView.Adapter<AdapterTime.ViewHolder>() {

    private var timeSelectListener: ((String) -> Unit)? = null
    // Index of the highlighted row; changing it restyles rows only when they are bound again.
    var parentItem = 2
    // Empty until the parentItem row is first bound; after that it holds the text from its last
    // bind.
    var timeSelected = ""

    fun setOnTimeSelectListener(listener: ((String) -> Unit)?) {
        timeSelectListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_time, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int = array.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Branches are tested in order, so the highlighted row never falls into the neighbour
        // styling.
        when (position) {
            parentItem ->{
                holder.itemView.textTimeAndDate.setTextColor(
                    holder.itemView.context.resources.getColor(R.color.colorBlack)
                )
                // Spaces are removed only here; the listener below receives the original string,
                // so "12 : 30" is stored as "12:30" but reported as "12 : 30".
                timeSelected = array[position].replace(" ", "")
                timeSelectListener?.invoke(array[position])
                holder.itemView.textTimeAndDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
            }
            // With parentItem 2, rows 1 and 3 match this branch; with parentItem 0, only row 1
            // does.
            parentItem.minus(1), parentItem + 1 -> {
                holder.itemView.textTimeAndDate.setTextColor(
                    holder.itemView.context.resources.getColor(R.color.grayColorText)
                )
                holder.itemView.textTimeAndDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
            }
            else ->
            {
                holder.itemView.textTimeAndDate.setTextColor(
                    holder.itemView.context.resources.getColor(R.color.grayColorTextCCC)
                )
                holder.itemView.textTimeAndDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
            }
        }

        // The text is set in every case, after the styling chosen above.
        holder.itemView.textTimeAndDate.text = array[position]
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
