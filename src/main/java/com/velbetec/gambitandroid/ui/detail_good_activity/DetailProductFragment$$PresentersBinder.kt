/*
 * Lets Moxy attach a DetailProductPresenter to a DetailProductFragment. Its single field entry
 * creates the presenter through the fragment's providePresenter and writes it into the fragment's
 * presenter property.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `DetailProductFragment$$PresentersBinder` : moxy.PresenterBinder<DetailProductFragment>() {

    inner class PresenterBinder :
        PresenterField<DetailProductFragment>(
            "presenter",
            null,
            DetailProductPresenter::class.java
        ) {
        public override fun bind(target: DetailProductFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            target.presenter = presenter as DetailProductPresenter
        }

        public override fun providePresenter(target: DetailProductFragment): MvpPresenter<*> = target.providePresenter()
    }

    public override fun getPresenterFields(): MutableList<PresenterField<in DetailProductFragment>> {
        val presenters: MutableList<PresenterField<in DetailProductFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }
}
