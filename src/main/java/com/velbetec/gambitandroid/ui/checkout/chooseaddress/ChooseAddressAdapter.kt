/*
 * Shows saved delivery addresses in a RecyclerView, one checkbox row per AddressModel, and reports
 * taps through three callbacks: a row tap passes its index, the add-new label calls addNewAddress,
 * and the edit icon passes the bound model. Lists arrive through ListAdapter.submitList, and
 * DiffCallback decides which rows are rebound.
 */
package com.velbetec.gambitandroid.ui.checkout.chooseaddress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible
import kotlinx.android.synthetic.main.item_choose_address.view.*

class ChooseAddressAdapter(
    private val selectAddress: (Int) -> Unit,
    private val addNewAddress: () -> Unit,
    private val editAddress: (AddressModel) -> Unit
) : ListAdapter<AddressModel, ChooseAddressAdapter.ChooseAddressViewHolder>(DiffCallback()) {

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseAddressAdapter.ChooseAddressViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        return ChooseAddressViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_choose_address, parent, false)
        )
    }

    override
    fun onBindViewHolder(holder: ChooseAddressViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ChooseAddressViewHolder(val itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * These listeners are set once per holder, not on each bind, so the row tap reads
         * adapterPosition at click time instead of capturing a position.
         */
        init {
            itemView.setOnClickListener {
                selectAddress.invoke(adapterPosition)
            }
            itemView.addNewAddressTextView.setOnClickListener { addNewAddress.invoke() }
        }

        fun bind(model: AddressModel) {
            itemView.checkBoxAddress.isChecked = model.isSelected
            itemView.addNewAddressTextView.isVisible = model.isShowAddNewAddress
            // isInvisible keeps the edit icon's space when the row is unselected, while isVisible
            // = false removes the add-new label from layout entirely.
            itemView.editAddressImageView.isInvisible = !model.isSelected

            //Если у адреса отсутствует кастоылное название, то в поле customName подставляем адрес доставки, а основной делаем невидимым
            if (model.name.isNotEmpty()) {
                // Both branches write the text and set addressNameTextView's visibility, because a
                // recycled holder keeps whatever the previous item set.
                itemView.addressCustomNameTextView.text = model.name.trim()
                // home is nullable; orEmpty puts an empty string in the third format slot instead
                // of null.
                itemView.addressNameTextView.text = itemView.resources.getString(
                    R.string.checkout_screen_full_address,
                    model.city,
                    model.street,
                    model.home.orEmpty()
                )
                itemView.addressNameTextView.makeVisible()
            } else {
                itemView.addressCustomNameTextView.text = itemView.resources.getString(
                    R.string.checkout_screen_full_address,
                    model.city,
                    model.street,
                    model.home.orEmpty()
                )
                itemView.addressNameTextView.makeGone()
            }
            // This listener is reset on every bind because the lambda captures model; otherwise a
            // recycled holder would edit the item it showed before.
            itemView.editAddressImageView.setOnClickListener {
                editAddress(model)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<AddressModel>() {
        override
        fun areItemsTheSame(oldItem: AddressModel, newItem: AddressModel): Boolean {
            // Identity is the id alone, so a new entry with an old id counts as the same row.
            return oldItem.id == newItem.id
        }

        override
        fun areContentsTheSame(oldItem: AddressModel, newItem: AddressModel): Boolean {
            // Only these six fields decide a rebind; a change limited to any other AddressModel
            // field leaves the row as drawn.
            return oldItem.street == newItem.street &&
                    oldItem.home == newItem.home &&
                    oldItem.name == newItem.name &&
                    oldItem.city == newItem.city &&
                    oldItem.isSelected == newItem.isSelected &&
                    oldItem.isShowAddNewAddress == newItem.isShowAddNewAddress
        }
    }
}
