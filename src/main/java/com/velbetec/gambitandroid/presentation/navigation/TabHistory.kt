/*
 * Keeps an ordered list of tab ids and is Serializable so it can be stored in a Bundle.
 */
package com.velbetec.gambitandroid.presentation.navigation

import java.io.Serializable

class TabHistory : Serializable {
    private val stack = ArrayList<Int>()
    private fun isEmpty() = stack.size == 0
    val size: Int get() = stack.size
    fun push(entry: Int) {
        stack.add(entry)
    }

    /**
     * Removes and returns the second-to-last entry and keeps the last. For example, [home,
     * profile, menu] returns profile and leaves [home, menu]. With fewer than two entries it
     * returns -1.
     */
    fun popPrevious(): Int {
        return if (!isEmpty() && stack.size > 1) {
            val prevTabId = stack[stack.size - 2]
            stack.removeAt(stack.size - 2)
            prevTabId
        } else
            -1
    }

    fun clear() { stack.clear() }
}
