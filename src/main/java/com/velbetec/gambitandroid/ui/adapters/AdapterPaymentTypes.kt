/*
 * Displays a list of payment types in which one row at a time is selected. Tapping a row moves
 * selectedPosition, rebinds the old and new rows, and reports the tapped type's code through
 * returnPaymentType. When the selected row is cash, it shows a radio group of change amounts that
 * restores the adapter-wide checkedSurrenderId on every bind and reports the amount through
 * returnSurrender. When the selected row is online, it shows the type's info text instead.
 * isFirstStart keeps bind from overriding the radio buttons' checked state until the first tap.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.PaymentTypes
import com.velbetec.gambitandroid.presentation.util.extensions.setBlackTextColor
import com.velbetec.gambitandroid.presentation.util.extensions.setWhiteTextColor
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_payment_types.view.*

class AdapterPaymentTypes(
    val listPaymentTypes: List<PaymentTypes>,
    val returnPaymentType: (String) -> Unit,
    val returnSurrender: (Int?) -> Unit,
    val paymentTypeIsSelected: (Boolean) -> Unit
) : RecyclerView.Adapter<AdapterPaymentTypes.PaymentTypesViewHolder>() {

    companion object {
        /**
         * Compared with PaymentTypes.code in bind to decide which extra views the selected row
         * shows.
         */
        const val CASH = "CASH"
        const val BUY_ONLINE = "ONLINE"
        const val RETURN_SURRENDER_1000 = 1000
        const val RETURN_SURRENDER_2000 = 2000
        const val RETURN_SURRENDER_5000 = 5000
    }

    // Kept only so the click handler can notify the previously selected row to redraw it as
    // unselected.
    private var lastSelectedPosition = 0
    // Starts at 0, so before any tap the first row already gets the cash group or the online info
    // if its code matches.
    private var selectedPosition = 0
    // While true, bind leaves each radio button's checked state as the layout or recycled view had
    // it.
    private var isFirstStart = true
    // Lives in the adapter, not the holder, so the chosen change amount survives rebinding and
    // view recycling.
    private var checkedSurrenderId = R.id.nothingSummRadioButton

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTypesViewHolder {
        return PaymentTypesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_payment_types, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PaymentTypesViewHolder, position: Int) {
        holder.bind(listPaymentTypes[position])
    }

    override fun getItemCount(): Int = listPaymentTypes.size

    // Declared inner so bind can read and change the adapter's selection state and call
    // notifyItemChanged.
    inner class PaymentTypesViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(paymentTypes: PaymentTypes) = with(containerView) {
            titlePaymentTypesTextView.text = paymentTypes.title

            // After the first tap, exactly the row whose adapterPosition equals selectedPosition
            // is checked.
            if (!isFirstStart) paymentTypesRadioButton.isChecked = selectedPosition == adapterPosition

            // Only a checked row reports; bind never calls paymentTypeIsSelected(false).
            if (paymentTypesRadioButton.isChecked) paymentTypeIsSelected(true)

            // The button cannot toggle itself, so its state comes only from bind, and selection
            // follows the row's click listener.
            paymentTypesRadioButton.isClickable = false

            // Views are recycled, so the group is hidden first and shown again only for the
            // selected cash row.
            paymentGroupLinearLayout.makeGone()

            if (selectedPosition == adapterPosition && paymentTypes.code == CASH) { // Нал
                paymentGroupLinearLayout.makeVisible()

                // Each bind of the selected cash row restores the stored choice. The group is
                // cleared here, before this bind attaches its listener, and checked again after.
                groupPaymentTypes.setOnCheckedChangeListener(null)
                groupPaymentTypes.clearCheck()
                // Restores the default look of nothing highlighted; the check below repaints the
                // colours for the stored choice.
                nothingSummRadioButton.setWhiteTextColor()

                oneThousandRadioButton.setBlackTextColor()

                twoThousandRadioButton.setBlackTextColor()

                fiveThousandRadioButton.setBlackTextColor()

                // Each branch stores the id, reports the amount, and paints the chosen button
                // white and the other three black.
                groupPaymentTypes.setOnCheckedChangeListener { _, checkedId ->
                    checkedSurrenderId = checkedId

                    when (checkedId) {
                        R.id.nothingSummRadioButton -> {
                            // A null amount means no change is requested.
                            returnSurrender(null)
                            nothingSummRadioButton.setWhiteTextColor()
                            oneThousandRadioButton.setBlackTextColor()
                            twoThousandRadioButton.setBlackTextColor()
                            fiveThousandRadioButton.setBlackTextColor()
                        }

                        R.id.oneThousandRadioButton -> {
                            returnSurrender(1000)
                            oneThousandRadioButton.setWhiteTextColor()
                            nothingSummRadioButton.setBlackTextColor()
                            twoThousandRadioButton.setBlackTextColor()
                            fiveThousandRadioButton.setBlackTextColor()
                        }

                        R.id.twoThousandRadioButton -> {
                            returnSurrender(2000)
                            twoThousandRadioButton.setWhiteTextColor()
                            nothingSummRadioButton.setBlackTextColor()
                            oneThousandRadioButton.setBlackTextColor()
                            fiveThousandRadioButton.setBlackTextColor()
                        }

                        R.id.fiveThousandRadioButton -> {
                            returnSurrender(5000)
                            fiveThousandRadioButton.setWhiteTextColor()
                            nothingSummRadioButton.setBlackTextColor()
                            oneThousandRadioButton.setBlackTextColor()
                            twoThousandRadioButton.setBlackTextColor()
                        }
                    }

                }
                // Because the group was just cleared, this check fires the listener, so every bind
                // of the selected cash row reports the stored amount again, for example
                // returnSurrender(1000) when oneThousandRadioButton was stored.
                groupPaymentTypes.check(checkedSurrenderId)
            }

            // Only the selected online row shows the info view; every other row hides it.
            paymentInfo.visibility = if (selectedPosition == adapterPosition && paymentTypes.code == BUY_ONLINE) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // When info is null or empty, the text view is left unchanged.
            paymentTypes.info?.let {
                if (it.isNotEmpty()) paymentInfo.text = paymentTypes.info
            }

            // Tapping the already selected row makes both notifications target that same row.
            setOnClickListener {
                lastSelectedPosition = selectedPosition
                selectedPosition = adapterPosition
                notifyItemChanged(lastSelectedPosition)
                notifyItemChanged(selectedPosition)

                // The code is read from the list by the new selectedPosition, so it is the tapped
                // row's code.
                returnPaymentType(listPaymentTypes[selectedPosition].code)

                // The rebinds requested above run on a later layout pass, so they already see
                // false and set the checked states.
                isFirstStart = false
            }
        }
    }
}
