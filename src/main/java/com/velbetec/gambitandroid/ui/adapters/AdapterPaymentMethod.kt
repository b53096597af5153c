/*
 * Lists payment methods as checkbox rows and keeps one of them selected. Two pieces of state
 * record the selection: selectPosition restores it when rows are rebound, and prevItem holds the
 * checked CheckBox view so that a click can move the check at once without a rebind. A selected
 * item whose id is PayMethod.CASH also shows a group of change buttons, and picking one stores
 * 1000, 2000, 5000 or null in surrender. Each click on a row goes through selectItem and then
 * reports the item to the listener.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.PaymentModel
import com.velbetec.gambitandroid.presentation.util.enums.PayMethod

import kotlinx.android.extensions.LayoutContainer

class AdapterPaymentMethod :
        ListAdapter<PaymentModel, AdapterPaymentMethod.ViewHolder>(diffUtil) {

    /**
     * Called with the clicked row's model on every click, even when that row is already selected.
     */
    private var paymentclickListener: ((PaymentModel) -> Unit)? = null
    /**
     * Lateinit and unset until the first click or a bind of the selected row, so the click handler
     * checks isInitialized before using it.
     */
    lateinit var prevItem: CheckBox
    /**
     * Change-button container last shown for a cash row; selectItem hides it when a non-cash row
     * is chosen.
     */
    lateinit var prevContainer: LinearLayout
    /**
     * Shared across all rows and not cleared when a non-cash method is selected, so it keeps the
     * last pick.
     */
    var surrender: Int? = null
    /**
     * -1 means nothing is selected, since no position matches it in onBindViewHolder.
     */
    var selectPosition = -1

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer

    fun setOnPaymentClickListener(listener: ((PaymentModel) -> Unit)?) {
        paymentclickListener = listener
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<PaymentModel>() {
            // Rows count as the same item only when the models are equal, and as unchanged when
            // their names match.
            override fun areItemsTheSame(oldItem: PaymentModel, newItem: PaymentModel) = oldItem == newItem
            override fun areContentsTheSame(oldItem: PaymentModel, newItem: PaymentModel): Boolean = oldItem.name == newItem.name

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_payment, parent, false))
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val containerView = holder.containerView
        // Restores the selection after a rebind and points prevItem at this holder's checkbox, so
        // the next click unchecks the right view.
        if (selectPosition == position) {
            containerView.findViewById<CheckBox>(R.id.checkBox).isChecked = true
            prevItem = containerView.findViewById(R.id.checkBox)
            if (getItem(position).id == PayMethod.CASH) {
                containerView.findViewById<LinearLayout>(R.id.containerBtnSurrender).visibility = View.VISIBLE
                prevContainer = containerView.findViewById(R.id.containerBtnSurrender)
            } else containerView.findViewById<LinearLayout>(R.id.containerBtnSurrender).visibility = View.GONE
        } else {
            containerView.findViewById<CheckBox>(R.id.checkBox).isChecked = false
            containerView.findViewById<LinearLayout>(R.id.containerBtnSurrender).visibility = View.GONE
        }
        // Replaced on every bind. It first resets all four buttons to black, then turns the
        // checked one white and stores its amount.
        containerView.findViewById<RadioGroup>(R.id.groupPayment).setOnCheckedChangeListener { group, checkedId ->
            containerView.findViewById<RadioButton>(R.id.twoThousand).setTextColor(containerView.context.resources.getColor(R.color.colorBlack))
            containerView.findViewById<RadioButton>(R.id.fiveThousand).setTextColor(containerView.context.resources.getColor(R.color.colorBlack))
            containerView.findViewById<RadioButton>(R.id.nothingSumm).setTextColor(containerView.context.resources.getColor(R.color.colorBlack))
            containerView.findViewById<RadioButton>(R.id.oneThousand).setTextColor(containerView.context.resources.getColor(R.color.colorBlack))

            // A checked id outside these four leaves surrender and every button colour as they
            // are.
            when (checkedId) {
                R.id.nothingSumm -> {
                    surrender = null
                    containerView.findViewById<RadioButton>(R.id.nothingSumm).setTextColor(containerView.context.resources.getColor(R.color.colorWhite))

                }
                R.id.twoThousand -> {
                    surrender = 2000
                    containerView.findViewById<RadioButton>(R.id.twoThousand).setTextColor(containerView.context.resources.getColor(R.color.colorWhite))

                }
                R.id.oneThousand -> {
                    surrender = 1000
                    containerView.findViewById<RadioButton>(R.id.oneThousand).setTextColor(containerView.context.resources.getColor(R.color.colorWhite))

                }
                R.id.fiveThousand -> {
                    surrender = 5000
                    containerView.findViewById<RadioButton>(R.id.fiveThousand).setTextColor(containerView.context.resources.getColor(R.color.colorWhite))

                }
            }

        }
        // On the first click prevItem is seeded with this row's checkbox and the row is selected.
        // The comparison that follows then finds the same checkbox, so selectItem does not run
        // twice. A later click on the already checked row only notifies the listener.
        containerView.findViewById<LinearLayout>(R.id.containerDelivery).setOnClickListener {
            if (!this::prevItem.isInitialized){
                initPreviewItem(containerView)
                selectItem(containerView, position)
            }
            if (prevItem != containerView.findViewById<CheckBox>(R.id.checkBox)) {
                selectItem(containerView, position)
            }
            paymentclickListener?.let { it(getItem(position)) }
        }
        // The checkbox itself carries the method's name as its label.
        containerView.findViewById<CheckBox>(R.id.checkBox).text =
                getItem(position).name

    }

    /**
     * Seeds prevItem so that selectItem can uncheck it without touching an uninitialized lateinit.
     */
    private fun initPreviewItem(item: View) {
        prevItem = item.findViewById<CheckBox>(R.id.checkBox)
    }

    /**
     * Moves the check from prevItem to this row and records the position. Example: with cash at
     * row 0 selected, clicking card at row 1 unchecks row 0, hides row 0's container through
     * prevContainer and keeps row 1's hidden.
     */
    private fun selectItem(item: View, position: Int) {
        prevItem.isChecked = false
        prevItem = item.findViewById<CheckBox>(R.id.checkBox)
        prevItem.isChecked = true
        selectPosition = position
        if (getItem(position).id == PayMethod.CASH) {
            item.findViewById<LinearLayout>(R.id.containerBtnSurrender).visibility = View.VISIBLE
            prevContainer = item.findViewById(R.id.containerBtnSurrender)
        } else {
            // Guarded because prevContainer is set only after some cash row has been selected or
            // bound as selected.
            if (this::prevContainer.isInitialized) prevContainer.visibility = View.GONE
            item.findViewById<LinearLayout>(R.id.containerBtnSurrender).visibility = View.GONE
        }
    }
}
