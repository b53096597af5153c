/*
 * Shows a product's modifications as rows, each with a name and a switch, and keeps at most one
 * switch on at a time. The adapter remembers the chosen row as selectPosition and its switch as
 * prevItem, and unchecks that switch when another row is picked. Each change is reported through
 * the active-modifier listener, which should be set before the user can tap.
 */
package com.velbetec.gambitandroid.ui.modifiers_of_product

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Modification

class ModifiersAdapter : RecyclerView.Adapter<ModifiersAdapter.ViewHolder>() {

    /**
     * The adapter's own list; setData copies the caller's elements into it.
     */
    private var listOfModifiers = ArrayList<Modification>()

    /**
     * Gets true when a row becomes or stays selected, and false when the selected row's switch is
     * turned off.
     */
    private var isActiveModifierListener: ((Boolean) -> Unit)? = null

    fun setIsActiveModifierListener(listener: (Boolean) -> Unit) {
        isActiveModifierListener = listener
    }

    /**
     * Rebinds every row; selectPosition is kept as it is.
     */
    fun setData(inputList: ArrayList<Modification>) {
        listOfModifiers.clear()
        listOfModifiers.addAll(inputList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.item_modifier_of_product, parent, false
            )
        )
    }

    private lateinit var prevItem: SwitchCompat
    /**
     * -1 means no row has been chosen yet.
     */
    var selectPosition: Int = -1

    /**
     * Read only after a selection; at -1 the list lookup throws.
     */
    val chooseModifier: Modification
        get(){
            return listOfModifiers[selectPosition]
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(listOfModifiers[position])

        val item = holder.itemView

        // Rows are recycled, so the switch is reset, and selectPosition wins over the isSelected
        // value set just above.
        item.findViewById<SwitchCompat>(R.id.checkbox_modifier).isChecked = false
        if (selectPosition == position) {
            item.findViewById<SwitchCompat>(R.id.checkbox_modifier).isChecked = true
            prevItem = item.findViewById(R.id.checkbox_modifier)
        }

        // The switch has already toggled when this runs. For example, with row 2 selected, tapping
        // row 2 turns it off and sends false. Tapping row 0 instead calls selectItem, which
        // unchecks row 2, checks row 0, sets selectPosition to 0 and sends true.
        item.findViewById<SwitchCompat>(R.id.checkbox_modifier).setOnClickListener { _ ->
            if (position == selectPosition && !item.findViewById<SwitchCompat>(R.id.checkbox_modifier).isChecked) {
                isActiveModifierListener?.invoke(false)
            }
            if (position == selectPosition && item.findViewById<SwitchCompat>(R.id.checkbox_modifier).isChecked) {
                isActiveModifierListener?.invoke(true)
            }

            // On the first tap prevItem is still unset, so it is seeded before selectItem reads
            // it.
            if (!::prevItem.isInitialized) {
                initPreviewItem(item)
                selectItem(item, position)
            }
            // The position check also catches a recycled switch that now shows a different row.
            if (prevItem != item.findViewById<SwitchCompat>(R.id.checkbox_modifier) || position != selectPosition) {
                selectItem(item, position)
            }
        }

        // Swallow drag gestures so the switch can't be toggled by sliding
        item.findViewById<SwitchCompat>(R.id.checkbox_modifier).setOnTouchListener { _, event ->
            event.actionMasked == MotionEvent.ACTION_MOVE
        }
    }

    private fun initPreviewItem(item: View) {
        prevItem = item.findViewById(R.id.checkbox_modifier)
    }

    override fun getItemCount(): Int {
        return listOfModifiers.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(modifierOfProduct: Modification) {
            itemView.apply {
                findViewById<TextView>(R.id.modifier_name).text =
                    modifierOfProduct.name
                findViewById<SwitchCompat>(R.id.checkbox_modifier).isChecked =
                    modifierOfProduct.isSelected
            }
        }
    }

    /**
     * Moves the single checked state from the old switch to this one, then records the position.
     */
    private fun selectItem(item: View, position: Int) {

        prevItem.isChecked = false
        prevItem = item.findViewById(R.id.checkbox_modifier)
        prevItem.isChecked = true

        selectPosition = position

        if (selectPosition != -1) {
            isActiveModifierListener?.invoke(true)
        } else {
            isActiveModifierListener?.invoke(false)
        }
    }
}
