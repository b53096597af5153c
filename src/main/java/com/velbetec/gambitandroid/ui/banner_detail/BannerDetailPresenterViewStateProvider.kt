/*
 * Hands Moxy a fresh BannerDetailView$$State to record and replay this presenter's view commands.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BannerDetailPresenter$$ViewStateProvider` : ViewStateProvider  ()  {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `BannerDetailView$$State`()
	}
}
