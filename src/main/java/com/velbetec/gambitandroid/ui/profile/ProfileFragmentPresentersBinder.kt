/*
 * Tells Moxy how to create the presenter of ProfileFragment and where to store it. Moxy asks for
 * the field list, builds the presenter through providePresenter, then hands it back to bind.
 */
package com.velbetec.gambitandroid.ui.profile

import com.velbetec.gambitandroid.presentation.ui.profile.ProfilePresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ProfileFragment$$PresentersBinder`: moxy.PresenterBinder<ProfileFragment>() {
    override fun getPresenterFields(): List<PresenterField<ProfileFragment>> {
       return listOf(PresenterBinder())
    }

    inner class PresenterBinder: PresenterField<ProfileFragment>(
        "presenter",
        null,
        ProfilePresenter::class.java
    ) {
        override fun bind(target: ProfileFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with ProfilePresenter::class.java.
            target.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(delegateTarget: ProfileFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
