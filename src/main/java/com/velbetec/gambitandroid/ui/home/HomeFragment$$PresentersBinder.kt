/*
 * Hands Moxy the one presenter field of HomeFragment: Moxy reads the list from getPresenterFields,
 * gets a HomePresenter from providePresenter, and bind writes it into the fragment's presenter
 * property.
 */
package com.velbetec.gambitandroid.ui.home

import com.velbetec.gambitandroid.presentation.ui.home.HomePresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `HomeFragment$$PresentersBinder` : moxy.PresenterBinder<HomeFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<in HomeFragment>> {
		// The capacity of 1 matches the single binder added below.
		val presenters: MutableList<PresenterField<in HomeFragment>> = ArrayList(1)
		presenters.add(PresenterBinder())
		return presenters
	}

	inner class PresenterBinder : PresenterField<HomeFragment>("presenter", null, HomePresenter::class.java) {
		override fun bind(target: HomeFragment, presenter: MvpPresenter<*>?) {
			// The cast throws ClassCastException if Moxy passes anything but a HomePresenter.
			target.presenter = presenter as HomePresenter
		}

		override fun providePresenter(delegateTag: HomeFragment): MvpPresenter<*> {
			// Creation is left to the fragment, so the fragment decides how the presenter is
			// built.
			return delegateTag.providePresenter()
		}

	}

}
