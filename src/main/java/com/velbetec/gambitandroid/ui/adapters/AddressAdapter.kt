/*
 * Shows a list of cities, each row with a CheckBox, and keeps exactly one row checked as the
 * current selection. The row at selectPos is checked whenever it is bound, and binding it also
 * copies that row's name and id into selectCity and selectId. A tap on a row unchecks the CheckBox
 * remembered in prevItem and checks the tapped one directly, without rebinding, then updates the
 * three selection fields.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.LocationsModel
import kotlinx.android.extensions.LayoutContainer

class AddressAdapter : ListAdapter<LocationsModel, AddressAdapter.ViewHolder>(diffUtil) {

    /**
     * CheckBox currently shown checked; it is lateinit, so a tap must come after the row at
     * selectPos has been bound at least once.
     */
    private lateinit var prevItem: CheckBox

    /**
     * Starts at 0, so the first city is preselected.
     */
    var selectPos: Int = 0

    var selectCity: String = ""


    var selectId: String = ""

    private var isFirst: Boolean = true

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<LocationsModel>() {
            override fun areItemsTheSame(oldItem: LocationsModel, newItem: LocationsModel): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: LocationsModel, newItem: LocationsModel): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
        )
    }

    /**
     * Example: with selectPos 2, binding position 2 checks its box and copies its name and id, and
     * every other position is unchecked.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView =holder.containerView

        if (selectPos == position) {
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = true
            isFirst = false
            prevItem =  itemView.findViewById(R.id.checkBox)
            selectCity = getItem(position).name
            selectId = getItem(position).id.toString()
        } else {
            // Unchecking is needed because a recycled view may still carry the check from the row
            // it showed before.
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = false
        }

        // move the check mark to the tapped city and remember it as the selection
        itemView.findViewById<LinearLayout>(R.id.containerDelivery).setOnClickListener {
            // adapterPosition is read at tap time because the bound position can be stale after
            // list changes.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && pos != selectPos) {
                prevItem.isChecked = false
                prevItem = itemView.findViewById<CheckBox>(R.id.checkBox)
                prevItem.isChecked = true

                selectCity = getItem(pos).name
                selectId = getItem(pos).id.toString()
                selectPos = pos

            }
        }
        itemView.findViewById<CheckBox>(R.id.checkBox).text = getItem(position).name

    }


}
