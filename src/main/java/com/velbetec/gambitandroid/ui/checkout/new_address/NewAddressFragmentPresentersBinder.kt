/*
 * Connects NewAddressFragment's presenter property to Moxy. It declares one presenter field, named
 * "presenter", with no tag, typed as NewAddressPresenter. Moxy gets the instance from the
 * fragment's providePresenter and then assigns it back to the fragment through bind.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import com.velbetec.gambitandroid.presentation.ui.profile.new_address.NewAddressPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `NewAddressFragment$$PresentersBinder` : moxy.PresenterBinder<NewAddressFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in NewAddressFragment>> {
        val presenters = ArrayList<PresenterField<in NewAddressFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<NewAddressFragment>("presenter", null, NewAddressPresenter::class.java) {
        override fun bind(target: NewAddressFragment, presenter: MvpPresenter<*>) {
            // The cast holds as long as the class given to the constructor matches what
            // providePresenter returns.
            target.presenter = presenter as NewAddressPresenter
        }

        override fun providePresenter(delegateTarget: NewAddressFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }

    }
}
