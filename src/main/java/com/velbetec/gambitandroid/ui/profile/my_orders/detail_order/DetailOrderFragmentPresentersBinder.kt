/*
 * Tells Moxy how to create and attach this fragment's one presenter: the field named presenter,
 * with no tag, of type DetailOrderPresenter. providePresenter hands off to the fragment's own
 * factory, and bind writes the presenter that Moxy supplies back into that field.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order

import com.velbetec.gambitandroid.presentation.ui.profile.my_order.detail_order.DetailOrderPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `DetailOrderFragment$$PresentersBinder` : moxy.PresenterBinder<DetailOrderFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in DetailOrderFragment>> {
        val presenters: MutableList<PresenterField<in DetailOrderFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<DetailOrderFragment>(
        "presenter",
        null,
        DetailOrderPresenter::class.java
    ) {

        override fun bind(target: DetailOrderFragment, presenter: MvpPresenter<*>) {
            // The cast fails if Moxy hands over a presenter of any other type.
            target.presenter = presenter as DetailOrderPresenter
        }

        override fun providePresenter(target: DetailOrderFragment): MvpPresenter<*> {
            return target.providePresenter()
        }

    }

}
