/*
 * Tells Moxy how to create and attach the fragment's single presenter. It declares one field named
 * presenter with a null tag, sets that field by cast and assignment, and creates the presenter
 * through the fragment's own factory.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui

import com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp.OrderCompletionPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Generated code. Do not modify!
class `OrderCompletionFragment$$PresentersBinder` : moxy.PresenterBinder<OrderCompletionFragment>() {
  override fun getPresenterFields() = mutableListOf<PresenterField<in OrderCompletionFragment>>().apply {
    add(PresenterBinder())
  }

  inner class PresenterBinder : PresenterField<OrderCompletionFragment>(
    "presenter",
    null,
    OrderCompletionPresenter::class.java
  ) {
    override fun bind(target: OrderCompletionFragment, presenter: MvpPresenter<*>) {
      // The cast relies on Moxy handing back the presenter built by providePresenter below.
      target.presenter = presenter as OrderCompletionPresenter
    }

    /**
     * Delegating to the fragment's factory means the presenter gets the fragment's injected api
     * and sPref.
     */
    override fun providePresenter(delegateTarget: OrderCompletionFragment): MvpPresenter<*> =
        delegateTarget.providePresenter()
  }
}
