/*
 * Shows promo products in a RecyclerView, with a countdown timer, price, image and basket controls
 * on each row, and a loading row for any item whose id is -1. Each full bind sets a row's count
 * from the shared BasketClass and shows either the add button or the minus button with the count.
 * The add, plus and minus buttons change the row at once and report to the caller through the
 * listener fields as a new Products. A product with a modificator needs two steps:
 * addBasketClickListener first, then the caller invokes clickFromModifiersToProductsActionsAdapter
 * with the chosen modifier id. A non-empty payload bind redraws only the timer text, and two
 * helpers draw a green wedge masked by the progress drawable.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.PromoProducts
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.circle_image.CircleTransform
import com.squareup.picasso.Picasso
import kotlinx.android.extensions.LayoutContainer

class ActionGoodsAdapter(val basket: BasketClass) :
    ListAdapter<PromoProducts, ActionGoodsAdapter.ViewHolder>(diffUtil) {
    var CLOCK_FACE = "clockFace"
    var TIMER_TEXT = "textTimer"

    /**
     * Base holder for both row kinds; it exposes the inflated row as containerView, and every bind
     * step looks up child views through it with findViewById.
     */
    open class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        override val containerView: View = containerView
    }

    /**
     * Holder for product rows; onBindViewHolder picks this branch by type check and does all the
     * binding itself.
     */
    class ItemViewHolder(containerView: View) : ViewHolder(containerView) {
        fun bind() {

        }
    }

    /**
     * Holder for the loading row; the full bind has no branch for it, so nothing is bound beyond
     * the inflated layout.
     */
    class LoadViewHolder(containerView: View) : ViewHolder(containerView) {
        fun bind() {
        }
    }

    companion object {
        /**
         * Rows are the same item when the product id matches, and unchanged when minuteLeft also
         * matches. Other fields play no part in the diff.
         */
        val diffUtil = object : DiffUtil.ItemCallback<PromoProducts>() {
            override fun areItemsTheSame(oldItem: PromoProducts, newItem: PromoProducts): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PromoProducts, newItem: PromoProducts): Boolean {
                return oldItem.minuteLeft == newItem.minuteLeft
            }
        }
    }

    /**
     * 0 and 1 are what getItemViewType returns, and onCreateViewHolder compares viewType against
     * VIEW_TYPE_ITEM.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    /**
     * Stays -1 until getBackgroundForTimerImage runs, which sets it to the hour value times 1000,
     * e.g. allTimeAction 7200 gives 2000.
     */
    var segmentLengthTime: Float = -1F


    /**
     * Any viewType other than VIEW_TYPE_ITEM gets the loading layout, so only the two values from
     * getItemViewType are expected.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_action_good, parent, false)
            ItemViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_load_paging, parent, false)
            LoadViewHolder(v)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An id of -1 marks the item as the paging loading row; every other id, including 0 and
        // negatives other than -1, is a product row.
        return if (getItem(position).id != -1) VIEW_TYPE_ITEM else VIEW_TYPE_LOADING
    }


    /**
     * All listeners are nullable and invoked with ?., so when one is unset the click still updates
     * the row but nothing is reported.
     */
    private var plusBasketClickListener: ((Products, Int) -> Unit)? = null
    private var minusBasketClickListener: ((Products, Int) -> Unit)? = null
    private var deleteBasketClickListener: ((Products, Int) -> Unit)? = null
    private var actionClickListener: ((ImageView, Int, Int, PromoProducts) -> Unit)? = null
    private var removeClickListener: ((PromoProducts, Int) -> Unit)? = null
    private var refreshClickListener: ((ArrayList<PromoProducts>) -> Unit)? = null
    private var addBasketClickListener: ((PromoProducts) -> Unit)? = null

    // Called with the chosen modifier id after a product with modifiers was added
    var clickFromModifiersToProductsActionsAdapter: ((String) -> Unit)? = null

    /**
     * Each setter replaces the earlier listener, and passing null turns that callback off.
     */
    fun setOnPlusBasketClickListener(item: ((Products, pos: Int) -> Unit)?) {
        plusBasketClickListener = item
    }

    fun setOnMinusBasketClickListener(item: ((Products, pos: Int) -> Unit)?) {
        minusBasketClickListener = item
    }

    fun setOnDeleteBasketClickListener(item: ((Products, pos: Int) -> Unit)?) {
        deleteBasketClickListener = item
    }

    fun setOnRefreshClickListener(item: ((ArrayList<PromoProducts>) -> Unit)?) {
        refreshClickListener = item
    }

    fun setOnRemoveClickListener(item: ((PromoProducts, pos: Int) -> Unit)?) {
        removeClickListener = item
    }

    fun setOnActionClickListener(item: ((view: ImageView, pos: Int, id: Int, PromoProducts) -> Unit)?) {
        actionClickListener = item
    }

    fun setAddBasketListener(listener: (PromoProducts) -> Unit) {
        addBasketClickListener = listener
    }

    /**
     * Any non-empty payload rewrites only textTime; the payload contents are not read. Minutes and
     * seconds are zero-padded below 10, e.g. minuteLeft 7 and seconds 5 give "07 : 05". An empty
     * payload list falls through to the full bind below.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val min = getItem(pos).minuteLeft
            val s = if (getItem(pos).seconds < 10) "0" else ""
            val m = if (min.toInt() >= 10) "" else "0"
            holder.containerView.findViewById<TextView>(R.id.textTime).text =
                "" + m + min + " : " + s + getItem(pos).seconds

        } else {
            super.onBindViewHolder(holder, pos, payloads)
        }
    }

    /**
     * Only product rows are bound here; the pos captured now is the one the click handlers below
     * use later, and they read getItem(pos) when the click happens.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        when (holder) {
            is ItemViewHolder -> {
                // The count is summed over all basket entries with this product id, so the same
                // product under different modifier ids adds up, e.g. entries of 2 and 1 give 3.
                // This overwrites the item's count on each full bind, so counts changed by clicks
                // are replaced by the basket state.
                var countNow = 0
                basket.basketGoods.forEach {
                    if (it.id == getItem(pos).id) {
                        countNow += it.count
                    }
                }
                getItem(pos).count = countNow
                // With a positive count the row shows the minus button and the count; otherwise
                // only the add button is shown.
                if (getItem(pos).count > 0) {
                    holder.containerView.findViewById<Button>(R.id.addBasket).visibility = View.GONE
                    holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = true
                    holder.containerView.findViewById<Button>(R.id.btmMinus).visibility =
                        View.VISIBLE
                    holder.containerView.findViewById<TextView>(R.id.textCount).text =
                        "" + getItem(pos).count
                } else {
                    holder.containerView.findViewById<Button>(R.id.addBasket).visibility =
                        View.VISIBLE
                    holder.containerView.findViewById<Button>(R.id.btmMinus).visibility = View.GONE
                }
                // minuteLeft is in minutes, shown as the payload bind shows it: 5 as "05 : ss", 95
                // as "95 : ss".
                val s = getItem(pos).minuteLeft.toString()
                val sS = if (getItem(pos).seconds < 10) "0" else ""
                val mS = if (s.toInt() >= 10) "" else "0"
                // A minuteLeft of -1 means no timer text is set, so the TextView keeps whatever
                // text it already had, including text from a recycled row.
                if (s.toLong() != -1L) {
                    holder.containerView.findViewById<TextView>(R.id.textTime).text =
                        "" + mS + s + " : " + sS + getItem(pos).seconds
                }

                // An empty image string is swapped for a fixed non-empty one before the request;
                // CircleTransform crops the result, and placeholder_good shows while loading and
                // on error.
                Picasso.get().load(if (getItem(pos).image.isEmpty()) ("dfsd") else getItem(pos).image)
                    .transform(CircleTransform()).error(R.drawable.placeholder_good)
                    .placeholder(R.drawable.placeholder_good)
                    .into(holder.containerView.findViewById<ImageView>(R.id.imgGood))

                holder.containerView.findViewById<TextView>(R.id.textName).text =
                    getItem(pos).name
                holder.containerView.findViewById<TextView>(R.id.textPriceGood).text =
                    "${getItem(pos).price} ₽"
                holder.containerView.findViewById<TextView>(R.id.textOrlPriceGood).text =
                    "${getItem(pos).oldPrice} ₽"
                holder.containerView.findViewById<TextView>(R.id.textName).text =
                    getItem(pos).name
                // A row click hands the image view, the bound position, the product id and the
                // item to actionClickListener.
                holder.containerView.setOnClickListener {
                    actionClickListener?.invoke(
                        holder.containerView.findViewById<ImageView>(R.id.imgGood),
                        pos,
                        getItem(pos).id,
                        getItem(pos)
                    )
                }

                // A product without a modificator is added right away; one with a modificator is
                // only reported to addBasketClickListener, and the row changes later, when the
                // modifier callback runs.
                holder.containerView.findViewById<Button>(R.id.addBasket).setOnClickListener {
                    if (getItem(pos).modificator == null) {
                        holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = true
                        holder.containerView.findViewById<Button>(R.id.addBasket).visibility =
                            View.GONE
                        holder.containerView.findViewById<Button>(R.id.btmMinus).visibility = View.VISIBLE
                        // The add button is visible only when the count is 0, so the first press
                        // normally sends a count of 1.
                        getItem(pos).count = getItem(pos).count.plus(1)
                        holder.containerView.findViewById<TextView>(R.id.textCount).text =
                            "" + getItem(pos).count
                        // The Products sent carries this row's new total count, not a change of
                        // one, with the nutrition, modificator and category fields null.
                        plusBasketClickListener?.invoke(
                            Products(
                                getItem(pos).id,
                                getItem(pos).name,
                                getItem(pos).image,
                                getItem(pos).price,
                                getItem(pos).oldPrice,
                                "",
                                count = getItem(pos).count,
                                nutritionFacts = null, modificator = null, categoryId = null, categoryName = null
                            ), pos
                        )
                    } else {
                        // The item object is captured here, so the deferred callback changes that
                        // object even if the list is replaced before it runs.
                        val item = getItem(pos)
                        addBasketClickListener?.invoke(getItem(pos))
                        // The callback goes into one public field shared by all rows, so only the
                        // row pressed most recently is kept; pressing another row first replaces
                        // it. It shows the minus button, adds one to the count and reports
                        // Products, with modId attached only when it differs from the item's
                        // modificatorId.
                        clickFromModifiersToProductsActionsAdapter = { modId ->
                            holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = true
                            holder.containerView.findViewById<Button>(R.id.addBasket).visibility =
                                View.GONE
                            holder.containerView.findViewById<Button>(R.id.btmMinus).visibility =
                                View.VISIBLE
                            item.count = item.count.plus(1)
                            holder.containerView.findViewById<TextView>(R.id.textCount).text =
                                "" + item.count
                            if (item.modificatorId == modId) {
                                // When the chosen modifier equals the item's current
                                // modificatorId, the Products is built without a modificatorId
                                // argument, so it gets the default of Products.
                                plusBasketClickListener?.invoke(
                                    Products(
                                        item.id,
                                        item.name,
                                        item.image,
                                        item.price,
                                        item.oldPrice,
                                        "",
                                        count = item.count,
                                        nutritionFacts = null, modificator = null, categoryId = null, categoryName = null
                                    ), pos
                                )
                            } else {
                                plusBasketClickListener?.invoke(
                                    Products(
                                        item.id,
                                        item.name,
                                        item.image,
                                        item.price,
                                        item.oldPrice,
                                        "",
                                        count = item.count,
                                        nutritionFacts = null, modificator = null, categoryId = null, categoryName = null,
                                        modificatorId = modId
                                    ), pos
                                )
                            }
                        }
                    }
                }
                // The minus button lowers the count; reaching 0 hides it and shows the add button
                // again, e.g. 1 becomes 0 and the row returns to its add state.
                holder.containerView.findViewById<Button>(R.id.btmMinus).setOnClickListener {
                    getItem(pos).count = getItem(pos).count.minus(1)
                    if (getItem(pos).count < 1) {
                        holder.containerView.findViewById<Button>(R.id.addBasket).visibility =
                            View.VISIBLE
                        holder.containerView.findViewById<Button>(R.id.btmMinus).visibility = View.GONE
                        holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = false
                    } else {
                        holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = true
                    }
                    // For the length of the listener call, the item's modificatorId holds the last
                    // modifier id found in the basket for this product; the Products sent does not
                    // carry it, and it is cleared to null afterwards.
                    getItem(pos).modificatorId = getModId(this, getItem(pos).id)
                    holder.containerView.findViewById<TextView>(R.id.textCount).text =
                        "" + getItem(pos).count
                    minusBasketClickListener?.invoke(
                        Products(
                            getItem(pos).id,
                            getItem(pos).name,
                            getItem(pos).image,
                            getItem(pos).price,
                            getItem(pos).oldPrice,
                            "",
                            count = getItem(pos).count,
                            nutritionFacts = null, modificator = null, categoryId = null, categoryName = null
                        ), pos
                    )
                    getItem(pos).modificatorId = null
                }
                // The plus button works like the add button but leaves visibility alone, since it
                // is only reachable while the minus button and count are shown.
                holder.containerView.findViewById<Button>(R.id.btmPlus).setOnClickListener {
                    if (getItem(pos).modificator == null) {
                        getItem(pos).count = getItem(pos).count.plus(1)
                        holder.containerView.findViewById<TextView>(R.id.textCount).text =
                            "" + getItem(pos).count
                        holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = true
                        plusBasketClickListener?.invoke(
                            Products(
                                getItem(pos).id,
                                getItem(pos).name,
                                getItem(pos).image,
                                getItem(pos).price,
                                getItem(pos).oldPrice,
                                "",
                                count = getItem(pos).count,
                                nutritionFacts = null, modificator = null, categoryId = null, categoryName = null
                            ), pos
                        )
                    } else {
                        val item = getItem(pos)
                        addBasketClickListener?.invoke(getItem(pos))
                        // Same deferred flow as for the add button: one more in the count, then a
                        // plusBasketClickListener report, with modId attached only when it differs
                        // from the item's modificatorId. It replaces any callback stored by
                        // another row.
                        clickFromModifiersToProductsActionsAdapter = { modId ->
                            item.count = item.count.plus(1)
                            holder.containerView.findViewById<TextView>(R.id.textCount).text =
                                "" + item.count
                            holder.containerView.findViewById<Button>(R.id.btmMinus).isEnabled = true
                            if (item.modificatorId == modId) {
                                plusBasketClickListener?.invoke(
                                    Products(
                                        item.id,
                                        item.name,
                                        item.image,
                                        item.price,
                                        item.oldPrice,
                                        "",
                                        count = item.count,
                                        nutritionFacts = null, modificator = null, categoryId = null, categoryName = null
                                    ), pos
                                )
                            } else {
                                plusBasketClickListener?.invoke(
                                    Products(
                                        item.id,
                                        item.name,
                                        item.image,
                                        item.price,
                                        item.oldPrice,
                                        "",
                                        count = item.count,
                                        nutritionFacts = null, modificator = null, categoryId = null, categoryName = null,
                                        modificatorId = modId
                                    ), pos
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Last non-null modifier id of the basket goods with this product id
    private fun getModId(adapter: ActionGoodsAdapter, id: Int): String? {
        // Returns null when no basket entry with this id has a modifier; with several, the one
        // latest in basketGoods order wins.
        var modId: String? = null
        adapter.basket.basketGoods.filter { it.id == id }.forEach {
            if (it.modificatorId != null)
                modId = it.modificatorId

        }
        return modId

    }


    /**
     * Draws a green pie wedge starting at 273 degrees on a separate bitmap, then draws the
     * progress mask and lays the wedge over it with SRC_IN, so green shows only where the mask has
     * pixels. The result is the size of the mask, and the call sets segmentLengthTime as a side
     * effect.
     */
    private fun getBackgroundForTimerImage(
        context: Context,
        allTimeAction: Int, endTimeAction: Int
    ): Bitmap {
        val paint = Paint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val mask = BitmapFactory.decodeResource(context.resources, R.drawable.progress)
        val android = Bitmap.createBitmap(
            mask.width, mask.height,
            Bitmap.Config.ARGB_8888
        )
        val result = Bitmap.createBitmap(
            mask.width, mask.height,
            Bitmap.Config.ARGB_8888
        )
        val paint2 = Paint()
        paint2.color = context.resources.getColor(R.color.greenTimerColor)
        val canvas = Canvas(android)
        val hour = (allTimeAction.toFloat() / 3600)
        // endTimeAction / 60 is integer division before the float division, e.g. allTimeAction
        // 7200 and endTimeAction 3600 give hour 2, 60 / 2 = 30 and a sweep of -185.1 degrees. An
        // allTimeAction of 0 makes hour 0, and the division gives an infinite or NaN value.
        val duration: Float = (endTimeAction / 60 / hour)

        segmentLengthTime = hour * 1000
        // The arc's bounds are a square with the mask's width on both sides, starting at the
        // top-left corner.
        val arcRect = RectF(
            0f, 0f, mask.width.toFloat(),
            mask.width.toFloat()
        )
        // The negative sweep draws the wedge counter-clockwise from its start angle, growing with
        // duration.
        val sweepAngle: Float = (-6.17f) * duration
        canvas.drawArc(arcRect, 273f, sweepAngle, true, paint2)
        val resultCanvas = Canvas(result)
        resultCanvas.drawBitmap(mask, 0f, 0f, null)
        resultCanvas.drawBitmap(android, 0f, 0f, paint)

        val newMask = Bitmap.createBitmap(
            mask.width, mask.height,
            Bitmap.Config.ARGB_8888
        )
        val newMaskCanvas = Canvas(newMask)
        newMaskCanvas.drawBitmap(mask, 0f, 0f, null)

        return result
    }

    /**
     * No notify call is made here, and the next full bind of this row recomputes count from the
     * basket.
     */
    fun refreshData(pos: Int) {
        getItem(pos).count = 1
    }

    /**
     * Draws the same kind of masked green wedge on a background thread and sets it on img when it
     * finishes. The single argument is a list of at least three Ints: element 0 is the total, and
     * elements 1 and 2 combine as element 1 times 60 plus element 2.
     */
    class MyAsynk(var context: Context, var img: ImageView) :
        AsyncTask<ArrayList<Int>, String, Bitmap>() {

        override fun doInBackground(vararg params: ArrayList<Int>): Bitmap {
            val p = Paint()
            val min = params[0][1] * 60 + params[0][2]
            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            val mask = BitmapFactory.decodeResource(context.resources, R.drawable.progress)
            val bit = Bitmap.createBitmap(
                mask.width, mask.height,
                Bitmap.Config.ARGB_8888
            )
            val res = Bitmap.createBitmap(
                mask.width, mask.height,
                Bitmap.Config.ARGB_8888
            )
            val q = Paint()
            q.color = context.resources.getColor(R.color.greenTimerColor)
            val canvas = Canvas(bit)
            // All steps before the multiplication by 6f use integer arithmetic. With [3600, 0, 0],
            // min is 0, so the duration is (60 + 1) * 6 = 366 and the sweep is 0. With [3600, 10,
            // 0], min is 600, so the duration is (3000 / 60 + 1) * 6 = 306 and the sweep is -60. A
            // total below 60 makes the integer divisor 0, so the division throws
            // ArithmeticException.
            val duration: Float = ((params[0][0] - min) / (params[0][0] / 60) + 1) * 6f
            val arcRect = RectF(
                0f, 0f, mask.width.toFloat(),
                mask.width.toFloat()
            )
            // Subtracting 366 turns the duration into a counter-clockwise sweep: 0 when min is 0,
            // and -360 when min equals the total.
            val sweepAngle: Float = duration + -366f
            canvas.drawArc(arcRect, 273f, sweepAngle, true, q)
            val resultCanvas = Canvas(res)
            resultCanvas.drawBitmap(mask, 0f, 0f, null)
            resultCanvas.drawBitmap(bit, 0f, 0f, p)

            val newMask = Bitmap.createBitmap(
                mask.width, mask.height,
                Bitmap.Config.ARGB_8888
            )
            val newMaskCanvas = Canvas(newMask)
            newMaskCanvas.drawBitmap(mask, 0f, 0f, null)
            return res
        }

        /**
         * AsyncTask runs onPostExecute on the main thread, so the bitmap can be set on the
         * ImageView here.
         */
        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            img.setImageBitmap(result)
        }

    }


}
