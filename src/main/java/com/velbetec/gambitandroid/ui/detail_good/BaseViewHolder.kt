/*
 * Base class for RecyclerView holders that render one item of type T through bind and expose their
 * view through LayoutContainer.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder<T>(itemView: View): RecyclerView.ViewHolder(itemView),
    LayoutContainer {

    abstract fun bind(item: T)

}
