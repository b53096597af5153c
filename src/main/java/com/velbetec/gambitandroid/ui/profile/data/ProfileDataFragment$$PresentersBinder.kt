/*
 * Tells Moxy how to create and attach the single presenter of ProfileDataFragment.
 * getPresenterFields returns a one-element list whose field builds the presenter through the
 * fragment's providePresenter and, once it exists, writes it back into fragment.presenter.
 */
package com.velbetec.gambitandroid.ui.profile.data

import com.velbetec.gambitandroid.presentation.ui.profile.my_data.ProfileDataPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ProfileDataFragment$$PresentersBinder` : moxy.PresenterBinder<ProfileDataFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ProfileDataFragment>> {
        val result = ArrayList<PresenterField<in ProfileDataFragment>>(1)
        result.add(PresenterBinder())
        return result
    }

    inner class PresenterBinder : PresenterField<ProfileDataFragment>("presenter", null, ProfileDataPresenter::class.java) {
        override fun bind(fragment: ProfileDataFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field was declared with ProfileDataPresenter as its
            // presenter class.
            fragment.presenter = presenter as ProfileDataPresenter
        }

        override fun providePresenter(fragment: ProfileDataFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
