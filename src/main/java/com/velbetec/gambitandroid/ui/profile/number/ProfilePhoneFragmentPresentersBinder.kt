/*
 * Tells Moxy how to create the fragment's single presenter field and attach it.
 */
package com.velbetec.gambitandroid.ui.profile.number

import com.velbetec.gambitandroid.presentation.ui.profile.number_input.ProfilePhonePresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy locates the presenters binder by this exact name
class `ProfilePhoneFragment$$PresentersBinder`: moxy.PresenterBinder<ProfilePhoneFragment>() {
    inner class PresenterBinder : PresenterField<ProfilePhoneFragment>("presenter", null, ProfilePhonePresenter::class.java) {
        /**
         * Moxy hands over a presenter of unchecked type; the cast relies on this field having been
         * declared with ProfilePhonePresenter.
         */
        override fun bind(target: ProfilePhoneFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfilePhonePresenter
        }

        /**
         * Creation goes through the fragment's providePresenter so the presenter receives the
         * injected DataManager and Analytics.
         */
        override fun providePresenter(target: ProfilePhoneFragment): MvpPresenter<*>? {
            return target.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ProfilePhoneFragment>> {
        val list = ArrayList<PresenterField<in ProfilePhoneFragment>>(1)
        list.add(PresenterBinder())
        return list
    }
}
