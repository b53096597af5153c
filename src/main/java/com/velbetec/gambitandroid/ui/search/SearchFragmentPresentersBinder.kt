/*
 * Tells Moxy that SearchFragment has one presenter field named "presenter" of type
 * SearchPresenter, and how to fill it: Moxy asks the fragment's providePresenter for a new
 * instance and then hands it to bind.
 */
package com.velbetec.gambitandroid.ui.search

import com.velbetec.gambitandroid.presentation.ui.search.SearchPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SearchFragment$$PresentersBinder` : moxy.PresenterBinder<com.velbetec.gambitandroid.ui.search.SearchFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SearchFragment>> {
        val presenterBinders: ArrayList<PresenterField<in SearchFragment>> = ArrayList(1)
        presenterBinders.add(PresenterBinder())
        return presenterBinders
    }

    inner class PresenterBinder : PresenterField<com.velbetec.gambitandroid.ui.search.SearchFragment>("presenter", null, SearchPresenter::class.java) {

        override fun bind(target: SearchFragment, presenter: MvpPresenter<*>) {
            // The cast needs the presenter to be a SearchPresenter, which providePresenter always
            // returns.
            target.presenter = presenter as SearchPresenter
        }

        override fun providePresenter(delegateTarget: SearchFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
