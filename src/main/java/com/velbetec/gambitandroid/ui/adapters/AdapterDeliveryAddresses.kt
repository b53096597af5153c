/*
 * Shows delivery addresses in a RecyclerView with one of two row layouts, chosen by
 * isFromUserOffice, and tracks which row is checked through state shared across binds and clicks.
 * selectedId (or selectPosition in the second mode) decides which row binds as checked. prevItem
 * and prevEditAddressBtn hold the checked row's views, so a new pick can uncheck the old row
 * directly without a rebind. Every selection made during a bind, a click or a pending newItemId is
 * reported through addressClickListener. In the swipe layout, reaching the right sticky edge hands
 * the row to deleteAddressListener, and swipePrev remembers the open row so it can be reset.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_address.view.addressNameTextView
import kotlinx.android.synthetic.main.item_address.view.containerDelivery
import kotlinx.android.synthetic.main.item_address.view.customAddressNameTextView
import kotlinx.android.synthetic.main.item_delivery_address.view.addressText
import kotlinx.android.synthetic.main.item_delivery_address.view.btnEditAddress
import kotlinx.android.synthetic.main.item_delivery_address.view.checkBoxAddressText
import kotlinx.android.synthetic.main.item_delivery_address.view.containerAddress
import kotlinx.android.synthetic.main.item_delivery_address.view.swipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * isFromUserOffice picks the inflated layout and the bind branch, so it must not change while
 * holders from the other layout are still bound.
 */
class AdapterDeliveryAddresses(var isFromUserOffice: Boolean)
    : ListAdapter<AddressModel, AdapterDeliveryAddresses.ViewHolder>(diffUtil) {

    private var addressClickListener: ((AddressModel) -> Unit)? = null
    private var changeAddressClickListener: ((AddressModel) -> Unit)? = null
    private var deleteAddressListener: ((AddressModel) -> Unit)? = null

    private var swipedParent: ViewHolder? = null
    var swipePrev: SwipeLayout? = null
    /**
     * prevEditAddressBtn and prevItem start unset and are guarded with isInitialized before they
     * are unchecked.
     */
    lateinit var prevEditAddressBtn: ImageView
    lateinit var prevItem: CheckBox
    var isFirst = true
    /**
     * An empty selectedId means no explicit choice, so the user-office branch checks position 0.
     * For example, with "" row 0 binds as checked.
     */
    var selectedId: String = ""
    /**
     * newItemId is the id of a row to select once when it is bound; it is cleared right after, so
     * later binds of that row do not reselect it.
     */
    var newItemId = ""

    /**
     * selectPosition is read only in the second layout's branch. The default 0 means the first row
     * starts checked.
     */
    var selectPosition = 0

    companion object {
        /**
         * Rows match by id. The content check includes isSelected, so flipping it rebinds the row
         * even when the address text is unchanged.
         */
        val diffUtil = object : DiffUtil.ItemCallback<AddressModel>() {
            override fun areItemsTheSame(oldItem: AddressModel, newItem: AddressModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: AddressModel, newItem: AddressModel): Boolean {
                return oldItem.city == newItem.city &&
                        oldItem.street == newItem.street &&
                        oldItem.home == newItem.home &&
                        oldItem.name == newItem.name &&
                        oldItem.entrance == newItem.entrance &&
                        oldItem.floor == newItem.floor &&
                        oldItem.apartment == newItem.apartment &&
                        oldItem.isSelected == newItem.isSelected &&
                        oldItem.isShowAddNewAddress == newItem.isShowAddNewAddress
            }
        }
    }

    fun setOnAddressClickListener(listener: ((AddressModel) -> Unit)?) {
        addressClickListener = listener
    }

    fun setOnChangeAddressClickListener(listener: ((AddressModel) -> Unit)?) {
        changeAddressClickListener = listener
    }

    fun setOnDeleteAddress(listener: ((AddressModel) -> Unit)?) {
        deleteAddressListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (isFromUserOffice) {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_address, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val view = holder.containerView
        val item = getItem(position)
        if (isFromUserOffice) {
            initSwipeListener(holder)

            // With a name, the name becomes the title and the formatted address goes on the second
            // line. Without one, the address becomes the title and the second line is hidden.
            if (item.name.isNotEmpty()) {
                view.checkBoxAddressText.text = item.name.trim()
                view.addressText.text = view.resources.getString(R.string.checkout_screen_full_address, item.city, item.street, item.home.orEmpty())
                view.addressText.makeVisible()
            } else {
                view.checkBoxAddressText.text = view.resources.getString(R.string.checkout_screen_full_address, item.city, item.street, item.home.orEmpty())

                view.addressText.makeGone()
            }

            view.btnEditAddress.setOnClickListener {
                // The position is read at click time rather than captured from bind, because the
                // row may have moved since.
                changeAddressClickListener?.invoke(getItem(holder.adapterPosition))
            }

            // Recycled views keep the state of their previous row, so the row is cleared first and
            // rechecked only when it matches.
            view.checkBoxAddressText.isChecked = false
            view.btnEditAddress.visibility = View.INVISIBLE

            // The listener also fires here on every bind of the chosen row, for example when it
            // scrolls back into view.
            if ((selectedId.isEmpty() && position == 0)
                || (selectedId.isNotEmpty() && selectedId == getItem(position).id)) {
                view.checkBoxAddressText.isChecked = true
                view.btnEditAddress.visibility = View.VISIBLE

                isFirst = false
                prevItem = view.checkBoxAddressText
                prevEditAddressBtn = view.btnEditAddress
                addressClickListener?.invoke(getItem(position))
            }

            view.containerAddress.setOnClickListener {
                // A click on the row that is already checked does nothing. Otherwise the old row's
                // checkbox and edit button are turned off and this row takes over.
                if (!::prevItem.isInitialized || prevItem != view.checkBoxAddressText) {
                    if (::prevItem.isInitialized) {
                        prevItem.isChecked = false
                        prevEditAddressBtn.visibility = View.INVISIBLE
                    }
                    view.btnEditAddress.visibility = View.VISIBLE
                    prevEditAddressBtn = view.btnEditAddress

                    prevItem = view.checkBoxAddressText
                    prevItem.isChecked = true
                    selectedId = getItem(holder.adapterPosition).id.orEmpty()

                    addressClickListener?.invoke(getItem(holder.adapterPosition))
                }
            }

            // A pending newItemId overrides the selection made above, moving the check and the
            // edit button to the new row.
            if (newItemId == getItem(position).id) {
                if (::prevItem.isInitialized) {
                    prevItem.isChecked = false
                    prevEditAddressBtn.visibility = View.INVISIBLE
                }
                view.btnEditAddress.visibility = View.VISIBLE
                prevEditAddressBtn = view.btnEditAddress

                prevItem = view.checkBoxAddressText
                prevItem.isChecked = true
                selectedId = getItem(position).id.orEmpty()

                addressClickListener?.invoke(getItem(position))
                newItemId = ""
            }
        } else {
            // For example, with selectPosition 2 the third row binds as checked and is reported to
            // the listener.
            if (selectPosition == position) {
                view.checkBoxAddressText.isChecked = true
                isFirst = false
                prevItem = view.checkBoxAddressText
                addressClickListener?.invoke(getItem(position))
            } else {
                view.checkBoxAddressText.isChecked = false
            }

            view.containerDelivery.setOnClickListener {
                // While a row is being removed, adapterPosition is -1 and getItem throws; the
                // catch drops that click.
                try {
                    val clicked = getItem(holder.adapterPosition)
                    if (::prevItem.isInitialized && prevItem != view.checkBoxAddressText) {
                        prevItem.isChecked = false
                    }
                    prevItem = view.checkBoxAddressText
                    prevItem.isChecked = true
                    // Storing the position makes later binds keep this row checked.
                    selectPosition = holder.adapterPosition
                    selectedId = clicked.id.orEmpty()
                    addressClickListener?.invoke(clicked)
                } catch (e: Exception) { /* failures on click are ignored */ }
            }

            // This is the same one-time newItemId selection as in the other branch, but this
            // layout has no edit button to move.
            if (newItemId == getItem(position).id) {
                if (::prevItem.isInitialized) {
                    prevItem.isChecked = false
                }
                prevItem = view.checkBoxAddressText
                prevItem.isChecked = true
                selectedId = getItem(position).id.orEmpty()

                addressClickListener?.invoke(getItem(position))
                newItemId = ""
            }

            val couldAddress = getItem(position)
            if (getItem(position).name.isNotEmpty()) {
                view.customAddressNameTextView.text = getItem(position).name.trim()
                // home may be null, so it is trimmed with a safe call and passed to the format as
                // an empty string when missing.
                view.addressNameTextView.text = view.context.getString(R.string.checkout_screen_full_address, couldAddress.city.trim(), couldAddress.street.trim(), couldAddress.home?.trim().orEmpty())
                view.addressNameTextView.makeVisible()
            } else {
                view.customAddressNameTextView.text = view.context.getString(R.string.checkout_screen_full_address, couldAddress.city.trim(), couldAddress.street.trim(), couldAddress.home?.trim().orEmpty())
                view.addressNameTextView.makeGone()
            }
        }
    }

    /**
     * Swipe handling exists only in the item_delivery_address layout, which is the only layout
     * whose bind path calls this.
     */
    private fun initSwipeListener(holder: ViewHolder) {
        holder.itemView.swipe.setOnSwipeListener(object : SwipeLayout.OnSwipeListener {
            override fun onLeftStickyEdge(swipeLayout: SwipeLayout?, moveToRight: Boolean) {}

            override fun onRightStickyEdge(swipeLayout: SwipeLayout?, moveToRight: Boolean) {
                // The delete callback runs on the main thread. A negative position means the row
                // is already gone, so it is skipped. Clearing selectedId makes the next bind fall
                // back to row 0. After 200 ms the open row swipes back.
                GlobalScope.launch(Dispatchers.Main) {
                    if (holder.adapterPosition >= 0) {
                        deleteAddressListener?.invoke(getItem(holder.adapterPosition))
                        selectedId = ""
                    }
                    delay(200)
                    swipePrev?.animateReset()
                }
            }

            // Opening a second row first resets the previously opened row, so at most one row
            // stays swiped through this path.
            override fun onBeginSwipe(swipeLayout: SwipeLayout?, moveToRight: Boolean) {
                swipedParent = holder
                if (swipePrev == null) {
                    swipePrev = swipeLayout
                } else if (swipePrev != swipeLayout) {
                    swipePrev?.animateReset()
                    swipePrev = swipeLayout
                }
            }

            override fun onSwipeClampReached(swipeLayout: SwipeLayout?, moveToRight: Boolean) {}
        })
    }

    /**
     * containerView is the inflated row root, and onBindViewHolder looks up the child views
     * through it.
     */
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
