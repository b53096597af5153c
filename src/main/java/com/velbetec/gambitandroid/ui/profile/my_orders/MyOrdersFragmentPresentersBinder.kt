/*
 * Connects MyOrdersFragment's single presenter field to Moxy. The presenter is created through the
 * fragment's own providePresenter and then written back into the fragment.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders

import com.velbetec.gambitandroid.presentation.ui.profile.my_order.MyOrdersPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `MyOrdersFragment$$PresentersBinder` : moxy.PresenterBinder<MyOrdersFragment>() {
   inner class PresenterBinder : PresenterField<MyOrdersFragment>("presenter", null, MyOrdersPresenter::class.java) {
      override fun bind(
         fragment: MyOrdersFragment,
         presenter: MvpPresenter<*>
      ) {
         // The cast throws ClassCastException if the presenter handed in is of another type.
         fragment.presenter = presenter as MyOrdersPresenter
      }

      override fun providePresenter(fragment: MyOrdersFragment): MvpPresenter<*> {
         // Going through the fragment's method lets the injected api reach the presenter's
         // constructor.
         return fragment.providePresenter()
      }
   }
   override fun getPresenterFields(): MutableList<PresenterField<in MyOrdersFragment>> {
      val presenters = ArrayList<PresenterField<in MyOrdersFragment>>(1)
      val binder = PresenterBinder()
      presenters.add(binder)
      return presenters
   }
}
