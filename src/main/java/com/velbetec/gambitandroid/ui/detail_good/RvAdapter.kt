/*
 * Binds image URLs into BaseQuickAdapter rows, loading each into itemIv with Glide as a
 * circle-cropped image over placeholder_good.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbetec.gambitandroid.R

class RvAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        val rb: RequestBuilder<Drawable> = Glide.with(mContext)
            .load(item)

        // Circle cropping joins the request before the placeholder and target; into starts the
        // load and cancels any earlier load into that view.
        rb.apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.placeholder_good)
            .into(helper!!.getView<ImageView>(R.id.itemIv))
    }
}
