/*
 * Tells Moxy how to fill ActivityBookTable's presenter field. It lists a single PresenterField
 * entry, which creates the presenter by calling the activity's providePresenter and then stores it
 * on the activity with a cast to BookTablePresenter.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ActivityBookTable$$PresentersBinder` : moxy.PresenterBinder<ActivityBookTable>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ActivityBookTable>> {
        val presenterFields: MutableList<PresenterField<in ActivityBookTable>> = ArrayList(1)
        presenterFields += PresenterBinder()
        return presenterFields
    }

    inner class PresenterBinder :
        PresenterField<ActivityBookTable>(
            "presenter",
            null,
            BookTablePresenter::class.java
        ) {
        override fun bind(moxyDelegateOwner: ActivityBookTable, provider: MvpPresenter<*>) {
            // The cast assumes that provider is the BookTablePresenter returned by
            // providePresenter below.
            moxyDelegateOwner.presenter = provider as BookTablePresenter
        }

        override fun providePresenter(delegateOwner: ActivityBookTable): MvpPresenter<*>? {
            return delegateOwner.providePresenter()
        }
    }
}
