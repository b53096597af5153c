package com.velbetec.gambitandroid.ui.favorite

import com.velbetec.gambitandroid.presentation.ui.favorite.FavoritePresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Tells Moxy that FavoriteFragment has one presenter field, "presenter", with a null tag. It is
 * created through the fragment's providePresenter.
 */
class `FavoriteFragment$$PresentersBinder` : moxy.PresenterBinder<FavoriteFragment>() {
    override fun getPresenterFields(): List<PresenterField<in FavoriteFragment>> {
        val presenters = java.util.ArrayList<PresenterField<in FavoriteFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<FavoriteFragment>("presenter", null, FavoritePresenter::class.java) {
        override fun bind(target: FavoriteFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with FavoritePresenter as its class.
            target.presenter = presenter as FavoritePresenter
        }

        override fun providePresenter(target: FavoriteFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
