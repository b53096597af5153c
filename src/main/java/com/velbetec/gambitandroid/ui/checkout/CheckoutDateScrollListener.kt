/*
 * Highlights the date list's last fully visible item during scrolling and reinitialises the time
 * list to match the new date.
 */
package com.velbetec.gambitandroid.ui.checkout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class CheckoutDateScrollListener(val llmData: LinearLayoutManager,
                                 val isFirstScrollDate: Ref.BooleanRef,
                                 val fragment: CheckoutFragment) : RecyclerView.OnScrollListener(){
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)

        val dateFirstItem = llmData.findLastCompletelyVisibleItemPosition()
        // Because && binds tighter than ||, the shared first-scroll flag forces one update even
        // for an unchanged position or NO_POSITION; afterwards only a move to a new valid position
        // triggers an update.
        if (isFirstScrollDate.element || dateFirstItem != fragment.adapterData.parentItem && dateFirstItem != RecyclerView.NO_POSITION){
            fragment.adapterData.parentItem = dateFirstItem
            fragment.adapterData.notifyDataSetChanged()

            // Only position 2 passes true to initAdapterTime.
            if (dateFirstItem == 2) fragment.initAdapterTime(true)
            else {
                fragment.initAdapterTime(false)
            }
            isFirstScrollDate.element = false
        }
    }
}
