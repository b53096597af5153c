/*
 * Lists past orders. Each row shows "Заказ № " with the order number, the start of the date
 * string, and the sum formatted as currency in the device's locale. Rows with a positive sum
 * report the order id and adapter position to the listener set through setOnClickListener. Other
 * rows have their listener cleared, so a recycled view does not keep the handler of a previous
 * order.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.MyOrdersModel
import java.text.NumberFormat
import kotlinx.android.extensions.LayoutContainer

class OrderHistoryAdapter : ListAdapter<MyOrdersModel, OrderHistoryAdapter.ViewHolder>(
    diffUtil
) {
    var countCutlery: Int = 1
    private var orderClickListener: ((String, Int) -> Unit)? = null

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<MyOrdersModel>() {
            override fun areItemsTheSame(oldItem: MyOrdersModel, newItem: MyOrdersModel): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: MyOrdersModel, newItem: MyOrdersModel): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_history_order, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {

        val item = getItem(pos)
        holder.containerView.findViewById<TextView>(R.id.textNumberOrder).text = "Заказ № " + item.number.toString()
        // take(10) keeps at most the first ten characters and leaves shorter strings whole;
        // nothing is parsed, so any format passes through unchanged.
        val date = item.date.take(10)
        holder.containerView.findViewById<TextView>(R.id.textData).text = date
        holder.containerView.findViewById<TextView>(R.id.textPrice).text = getFormatNumber(item.sum)

        // A sum of zero or below leaves the row unclickable.
        if (item.sum > 0) {
            holder.containerView.setOnClickListener {
                orderClickListener?.invoke(getItem(pos).id, pos)
            }
        } else {
            holder.containerView.setOnClickListener(null)
        }
    }

    /**
     * This sets the adapter's own callback, not a View listener. Rows invoke it with ?. at click
     * time, so null silences clicks without rebinding.
     */
    fun setOnClickListener(listener: ((String, Int) -> Unit)?) {
        this.orderClickListener = listener
    }

    /**
     * Uses the currency format of the device's default locale with no fraction digits. In a US
     * locale, for example, 1500 becomes "$1,500".
     */
    private fun getFormatNumber(number: Int): String {
        val numberFormat: NumberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.maximumFractionDigits = 0
        return numberFormat.format(number)
    }
}
