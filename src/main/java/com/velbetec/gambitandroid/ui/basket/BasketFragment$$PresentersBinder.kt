/*
 * Tells Moxy that BasketFragment has one presenter field: Moxy gets a BasketPresenter from the
 * fragment's providePresenter, then bind stores that instance in target.presenter.
 */
package com.velbetec.gambitandroid.ui.basket

import com.velbetec.gambitandroid.presentation.ui.basket.BasketPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BasketFragment$$PresentersBinder` : moxy.PresenterBinder<BasketFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BasketFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<BasketFragment>(
        "presenter",
        null,
        BasketPresenter::class.java
    ) {

        override fun bind(target: BasketFragment, presenter: MvpPresenter<*>?) {
            // The unchecked cast throws ClassCastException if any other presenter type is passed
            // in.
            target.presenter = presenter as BasketPresenter
        }

        override fun providePresenter(target: BasketFragment): MvpPresenter<*> =
            target.providePresenter()
    }


}
