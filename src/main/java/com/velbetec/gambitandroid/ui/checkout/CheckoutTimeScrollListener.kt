/*
 * Highlights the time list's last fully visible item during scrolling, redrawing the list only
 * when that position is valid and has changed.
 */
package com.velbetec.gambitandroid.ui.checkout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CheckoutTimeScrollListener(val llmTime: LinearLayoutManager, val fragment: CheckoutFragment) : RecyclerView.OnScrollListener(){
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)

        val timeFirstItem = llmTime.findLastCompletelyVisibleItemPosition()
        // With no first-scroll override, NO_POSITION or an unchanged position leaves the adapter
        // untouched.
        if (timeFirstItem != fragment.adapterTimeTooday.parentItem && timeFirstItem != RecyclerView.NO_POSITION){
            fragment.adapterTimeTooday.parentItem = timeFirstItem
            fragment.adapterTimeTooday.notifyDataSetChanged()
        }
    }
}
