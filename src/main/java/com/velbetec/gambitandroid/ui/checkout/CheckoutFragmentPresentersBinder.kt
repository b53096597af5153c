/*
 * Wires the checkout presenter into CheckoutFragment for the Moxy library. Its single presenter
 * field, named "presenter", gets its instance from the fragment's providePresenter, and bind
 * stores that instance into the fragment's presenter property.
 */
package com.velbetec.gambitandroid.ui.checkout

import com.velbetec.gambitandroid.presentation.ui.checkout.CheckoutPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CheckoutFragment$$PresentersBinder` : moxy.PresenterBinder<CheckoutFragment>() {

    inner class PresenterBinder : PresenterField<CheckoutFragment>("presenter", null, CheckoutPresenter::class.java) {

        override fun bind(target: CheckoutFragment, presenter : MvpPresenter<*>) {
            // The cast throws ClassCastException if the supplied presenter is not a
            // CheckoutPresenter.
            target.presenter = presenter as CheckoutPresenter
        }

        override fun providePresenter(delegateTarget: CheckoutFragment) : moxy.MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in CheckoutFragment>> {
        val list = ArrayList<PresenterField<in CheckoutFragment>>(1)
            list.add(PresenterBinder())
        return list
    }



}
