/*
 * Shows review photo URLs in a RecyclerView and reports the tapped row's position to click.
 * ListAdapter diffs each submitted list with DIFF_CALLBACK off the main thread, and each holder
 * loads its URL with Glide, cross-fading in and showing a PLACEHOLDER_COLOR fill while loading or
 * when loading fails.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.presentation.util.extensions.inflate
import org.jetbrains.anko.sdk27.coroutines.onClick

class ReviewPhotosAdapter(private val click: (pos: Int) -> Unit) : ListAdapter<String, ReviewPhotosAdapter.ReviewPhotoViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int) =
        ReviewPhotoViewHolder(container.inflate(R.layout.item_review_photo))

    override fun onBindViewHolder(holder: ReviewPhotoViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ReviewPhotoViewHolder(override val containerView: View)  : BaseViewHolder<String>(containerView) {

        init {
            itemView.onClick {
                // adapterPosition is read at tap time, so it follows moves after binding; it can
                // be RecyclerView.NO_POSITION while the row is being removed.
                click(adapterPosition)
            }
        }

        override fun bind(item: String) {
            Glide.with(itemView.context)
                .load(item)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(ColorDrawable(PLACEHOLDER_COLOR))
                .placeholder(ColorDrawable(PLACEHOLDER_COLOR))
                .into(containerView.findViewById<ImageView>(R.id.image))
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            // Items are the URL strings themselves, so identity and content use the same check;
            // two equal URLs count as the same item.
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
