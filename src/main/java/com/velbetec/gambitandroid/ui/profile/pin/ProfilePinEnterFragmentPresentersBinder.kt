/*
 * Lets Moxy create and attach the fragment's presenter. getPresenterFields reports one field
 * tagged "presenter". Its providePresenter delegates to the fragment's own factory, and its bind
 * casts the result and stores it in the fragment's lateinit presenter field.
 */
package com.velbetec.gambitandroid.ui.profile.pin

import com.velbetec.gambitandroid.presentation.ui.profile.pin.ProfilePinPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ProfilePinEnterFragment$$PresentersBinder` : moxy.PresenterBinder<ProfilePinEnterFragment>() {
    override fun getPresenterFields(): List<PresenterField<in ProfilePinEnterFragment>> {
        val presenters: MutableList<PresenterField<in ProfilePinEnterFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<ProfilePinEnterFragment>("presenter", null, ProfilePinPresenter::class.java) {
        override fun bind(fragment: ProfilePinEnterFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as ProfilePinPresenter
        }

        override fun providePresenter(fragment: ProfilePinEnterFragment): MvpPresenter<*> = fragment.providePresenter()
    }
}
