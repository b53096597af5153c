/*
 * Tells Moxy which presenter field DetailBannerFragment has and how to fill it. One PresenterField
 * names preseter, obtains the presenter through the fragment's providePresenter and assigns it
 * back.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DetailBannerFragment$$PresentersBinder` : PresenterBinder<DetailBannerFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<in DetailBannerFragment>> {
		// The capacity of 1 matches the single presenter field.
		val presenters = ArrayList<PresenterField<in DetailBannerFragment>>(1)
		presenters.add(PreseterBinder())
		return presenters
	}

	inner class PreseterBinder : PresenterField<DetailBannerFragment>(
		"preseter",
        null,
        BannerDetailPresenter::class.java) {
		override fun bind(fragment: DetailBannerFragment, presenter: MvpPresenter<*>) {
			// The cast holds because providePresenter returns a BannerDetailPresenter.
			fragment.preseter = presenter as BannerDetailPresenter
		}

		override fun providePresenter(fragment: DetailBannerFragment): MvpPresenter<*> {
			return fragment.providePresenter()
		}
	}
}
