/*
 * Builds the NavDirections for each navigation action that leaves the home fragment. Each
 * companion factory wraps its arguments in a private data class. That class's getArguments packs
 * them into a Bundle under the argument names, and its getActionId names the action in the
 * navigation graph. Actions without arguments use ActionOnlyNavDirections, and the global page
 * action is handed to NavigationGraphMainDirections.
 */
package com.velbetec.gambitandroid.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velbetec.gambitandroid.NavigationGraphMainDirections
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.Promotions
import java.io.Serializable

/**
 * The private constructor means callers only use the companion factories.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToDetailBannerFragment(
    val Promotions: Promotions
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type is checked at runtime, and Parcelable wins if Promotions is both. If it is
      // neither, the exception is thrown when getArguments runs, not when the direction is
      // created.
      if (Parcelable::class.java.isAssignableFrom(Promotions::class.java)) {
        result.putParcelable("Promotions", this.Promotions as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Promotions::class.java)) {
        result.putSerializable("Promotions", this.Promotions as Serializable)
      } else {
        throw UnsupportedOperationException(Promotions::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_homeFragment_to_detailBannerFragment
  }

  /**
   * As a data class, two directions with the same product id and position compare equal.
   */
  private data class ActionHomeFragmentToDetailOrderFragment(
    val idProduct: String,
    val position: Int
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Bundle keys must match the argument names the destination fragment reads.
      result.putString("idProduct", this.idProduct)
      result.putInt("position", this.position)
      return result
    }

    override fun getActionId(): Int = R.id.action_homeFragment_to_detailOrderFragment
  }

  private data class ActionHomeFragmentToNullFragment(
    val ArrayProducts: Array<Products>,
    val Current: Int,
    val id: Int
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Here the array, the current value and the id travel as three separate keys in one Bundle.
      result.putParcelableArray("ArrayProducts", this.ArrayProducts)
      result.putInt("Current", this.Current)
      result.putInt("id", this.id)
      return result
    }

    override fun getActionId(): Int = R.id.action_homeFragment_to_nullFragment
  }

  /**
   * This second banner action sends only the promotion id as a String, not the whole Promotions
   * object.
   */
  private data class ActionHomeFragmentToDetailBannerFragment2(
    val promotionId: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("promotionId", this.promotionId)
      return result
    }

    override fun getActionId(): Int = R.id.action_homeFragment_to_detailBannerFragment2
  }

  companion object {
    fun actionHomeFragmentToDetailBannerFragment(Promotions: Promotions): NavDirections =
        ActionHomeFragmentToDetailBannerFragment(Promotions)

    fun actionHomeFragmentToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_searchFragment)

    fun actionHomeFragmentToDetailOrderFragment(idProduct: String, position: Int): NavDirections =
        ActionHomeFragmentToDetailOrderFragment(idProduct, position)

    fun actionHomeFragmentToNullFragment(
      ArrayProducts: Array<Products>,
      Current: Int,
      id: Int
    ): NavDirections = ActionHomeFragmentToNullFragment(ArrayProducts, Current, id)

    /**
     * This action leads back to the home fragment itself.
     */
    fun actionHomeFragmentSelf(): NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_self)

    fun actionHomeFragmentToActivityBasket(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_activityBasket)

    fun actionHomeFragmentToDetailBannerFragment2(promotionId: String): NavDirections =
        ActionHomeFragmentToDetailBannerFragment2(promotionId)

    fun actionHomeFragmentToOrderCompletionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_orderCompletionFragment)

    /**
     * This global action is offered here, so callers holding only this class can still reach the
     * page fragment.
     */
    fun actionGlobalPageFragment(pageNumber: Int, pageParent: String): NavDirections =
        NavigationGraphMainDirections.actionGlobalPageFragment(pageNumber, pageParent)
  }
}
