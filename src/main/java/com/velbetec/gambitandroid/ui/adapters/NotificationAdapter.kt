/*
 * Shows notifications in a RecyclerView with two row kinds: an item whose id is -1 gets the
 * loading row, and every other item gets a notification row. Binding fills the title, text and
 * time. It shows the arrow and a click handler only when the item's data holds a product, category
 * or promotion id, and the click passes those three ids to the action set through
 * setClickNavigateAction. The time reads as an age for items dated today and as a dd.MM.yyyy date
 * otherwise. A seconds counter runs on timerHandler, and its Runnable is kept in the row view's
 * tag so the next bind of that view can cancel it.
 */
package com.velbetec.gambitandroid.ui.adapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.NotificationModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.extensions.LayoutContainer

class NotificationAdapter :
    ListAdapter<NotificationModel, NotificationAdapter.ViewHolder>(diffUtil) {

    /**
     * onCreateViewHolder checks only for VIEW_TYPE_ITEM, so any other type value,
     * VIEW_TYPE_LOADING included, inflates the loading row.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var navigateAction: ((String, String, String) -> Unit)? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so that
     * thread must have a looper; the seconds timers that write to row views run there.
     */
    private val timerHandler = Handler()


    companion object {
        val diffUtil =
            object : DiffUtil.ItemCallback<NotificationModel>() {
                override fun areItemsTheSame(
                    oldItem: NotificationModel,
                    newItem: NotificationModel
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: NotificationModel,
                    newItem: NotificationModel
                ): Boolean {
                    return oldItem.id == newItem.id
                }
            }
    }

    /**
     * Shared base type, so onCreateViewHolder can return either row kind; onBindViewHolder fills
     * only ItemViewHolder and leaves loading rows as inflated.
     */
    open class ViewHolder(
        override val containerView: View,
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer

    class ItemViewHolder(
        override val containerView: View,
    ) : ViewHolder(containerView), LayoutContainer {

        fun bind() {}
    }

    class LoadViewHolder(
        override val containerView: View,
    ) : ViewHolder(containerView), LayoutContainer {

        fun bind() {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewholder: ViewHolder
        if (viewType == VIEW_TYPE_ITEM) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification, parent, false)
            viewholder = ItemViewHolder(view)
        } else {
            val v2: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_load_paging, parent, false)
            viewholder = LoadViewHolder(v2)
        }
        return viewholder
    }

    /**
     * An id of -1 marks the loading entry; any other id, 0 and negative values included, is drawn
     * as a notification.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).id != -1) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_LOADING
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if (holder is ItemViewHolder) {

            // The ids are read once here, so the click lambda below captures these strings instead
            // of calling getItem(pos) later, when the position may point elsewhere.
            val productId: String = getItem(pos).data.productId ?: ""
            val categoryId: String = getItem(pos).data.categoryId ?: ""
            val promotionId: String = getItem(pos).data.promotionId ?: ""

            holder.containerView.findViewById<TextView>(R.id.textTime).text = getItem(pos).date
            holder.containerView.findViewById<TextView>(R.id.textTitle).text = getItem(pos).title
            holder.containerView.findViewById<TextView>(R.id.textName).text = getItem(pos).text
            (holder.containerView.tag as? Runnable)?.let { timerHandler.removeCallbacks(it) }
            // A recycled view may still carry the seconds Runnable of its earlier item; the line
            // above removes it from timerHandler, and clearing the tag means the new item starts
            // with no timer.
            holder.containerView.tag = null

            // Null ids were turned into empty strings above, so all-empty means there is nowhere
            // to go. In that case the arrow is hidden, and any earlier click listener is cleared.
            if (productId.isEmpty() && categoryId.isEmpty() && promotionId.isEmpty()) {
                holder.containerView.findViewById<ImageView>(R.id.imgTransition).visibility =
                    View.GONE
                holder.containerView.setOnClickListener(null)
            } else {
                holder.containerView.findViewById<ImageView>(R.id.imgTransition).visibility =
                    View.VISIBLE
                holder.containerView.setOnClickListener {
                    navigateAction?.invoke(productId, categoryId, promotionId)
                }
            }


            // Only the exact type "NEWS" gets the news image; every other value gets the action
            // image.
            val imgRes: Int =
                if (getItem(pos).type == "NEWS") R.drawable.notification_news_image else
                    R.drawable.notifications_action_image

            holder.containerView.findViewById<AppCompatImageView>(R.id.imgAction)
                .setImageDrawable(holder.containerView.context.resources.getDrawable(imgRes))

            // Example: an item posted 90 minutes ago gives an age of 5,400,000 ms, so hours is 1
            // and the text becomes "1 час(ов) назад".
            val date = getTime(getItem(pos).date)
            // The age in milliseconds is wrapped in a Date. Whole hours are counted from the age
            // itself; minutes and seconds are read through the getters in the device's zone.
            val hours = (date.time / 3_600_000).toInt()
            val minutes = date.minutes
            val seconds = date.seconds

            // Order matters: 1 to 24 hours is checked first, then zero minutes starts the seconds
            // counter, then zero hours shows minutes. With an age of 5 minutes, hours is 0 and
            // minutes is 5, so the text is "5 минут назад". If no branch matches, the raw date
            // string written to textTime above stays.
            if (isDateTooday(getItem(pos).date)) {
                if (hours in 1..24) {
                    holder.containerView.findViewById<TextView>(R.id.textTime).text =
                        "${hours} час(ов) назад"
                } else if (minutes == 0) {
                    // s starts at the age's seconds and goes up by one each 1000 ms. Starting at
                    // 45, the row shows 45 through 60 over about 15 seconds. At 60 the tag is
                    // cleared and notifyDataSetChanged rebinds every row with a fresh age.
                    var s = seconds
                    // Counts the seconds up to a minute, then rebinds the list
                    val timer = object : Runnable {
                        override fun run() {
                            holder.containerView.findViewById<TextView>(R.id.textTime).text =
                                "$s секунд назад"
                            if (s != 60) {
                                s++
                                timerHandler.postDelayed(this, 1000)
                            } else {
                                holder.containerView.tag = null
                                notifyDataSetChanged()
                            }
                        }
                    }
                    // The tag is how the next bind of this view finds and cancels the timer.
                    holder.containerView.tag = timer
                    timerHandler.postDelayed(timer, 0)
                } else if (hours == 0) {
                    holder.containerView.findViewById<TextView>(R.id.textTime).text =
                        "$minutes минут назад"
                }
            } else {
                holder.containerView.findViewById<TextView>(R.id.textTime).text =
                    getDataInRussiaFormat(getItem(pos).date)
            }
        }
    }

    /**
     * parse reads only the leading yyyy-MM-dd part and ignores the rest, so a full "yyyy-MM-dd
     * kk:mm:ss" string works here. Text that does not start with that pattern throws
     * ParseException.
     */
    private fun getDataInRussiaFormat(inputDateString: String): String {
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale("ru", "RU"))
        val outputDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))

        val date: Date = inputDateFormat.parse(inputDateString)
        return outputDateFormat.format(date)
    }


    /**
     * The age is the current time minus the parsed time. The format has no zone set, so the string
     * is read in the device's default zone, and a future timestamp gives a negative age.
     */
    private fun getTime(date: String): Date {
        val dateNow = java.text.SimpleDateFormat(
            "yyyy-MM-dd kk:mm:ss",
            Locale("ru", "RU")
        ).parse(date) as Date
        val dateMilliseconds = dateNow.time

        val currentDate = Calendar.getInstance(Locale("ru", "RU")).time
        val currentDateMilliseconds = currentDate.time

        return Date(currentDateMilliseconds - dateMilliseconds)
    }

    /**
     * Day of month, month and year are compared. Date's getters read these values in the
     * device's default zone.
     */
    private fun isDateTooday(dateString: String): Boolean {
        val dateNow = java.text.SimpleDateFormat(
            "yyyy-MM-dd kk:mm:ss",
            Locale("ru", "RU")
        ).parse(dateString) as Date
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("Russia")
        val currentDate = calendar.time
        val day = currentDate.date
        val month = currentDate.month
        val dayData = dateNow.date
        val monthData = dateNow.month

        // Date.year counts from 1900 and Date.month from zero, but both sides use the same
        // getters, so the comparison stays consistent.
        return day == dayData && month == monthData && currentDate.year == dateNow.year
    }

    /**
     * The listener receives productId, categoryId and promotionId in that order, each "" when
     * absent. It is read at click time, so setting or replacing it after binding still takes
     * effect, and null makes clicks do nothing while the arrows stay visible.
     */
    fun setClickNavigateAction(listener: ((String, String, String) -> Unit)?) {
        navigateAction = listener
    }

}
