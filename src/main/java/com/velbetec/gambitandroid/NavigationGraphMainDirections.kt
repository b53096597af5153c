/*
 * Builds the navigation action that opens the page fragment from anywhere in the graph. It packs a
 * page number and a parent string into the argument bundle under the keys "pageNumber" and
 * "pageParent".
 */
package com.velbetec.gambitandroid

import android.os.Bundle
import androidx.navigation.NavDirections

class NavigationGraphMainDirections private constructor() {
  private data class ActionGlobalPageFragment(
      val pageNumber: Int,
      val pageParent: String
  ) : NavDirections {
    /**
     * Each call builds a new Bundle from the two fields, so the arguments always match this
     * instance.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("pageNumber", this.pageNumber)
      result.putString("pageParent", this.pageParent)
      return result
    }

    override fun getActionId(): Int = R.id.action_global_pageFragment
  }

  companion object {
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections = 
        ActionGlobalPageFragment(pageNumber, pageParent)
  }
}
