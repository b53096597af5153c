/*
 * Sits between the presenter and its attached views. Each method wraps its call in a command and
 * hands it to viewCommands for replay to views that attach later. It then forwards the call to
 * every view currently attached. All five methods follow the same order: beforeApply, the
 * hasNotView check, forwarding, then afterApply. Each command carries its method name and
 * AddToEndSingleStrategy.
 */
package com.velbetec.gambitandroid.ui.banner_detail

import com.velbetec.gambitandroid.model.Promotions
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `BannerDetailView$$State` : MvpViewState<BannerDetailView>(), BannerDetailView {
	override fun showPromotion(promotions: Promotions) {
		val command = ShowPromotionCommand(promotions)
		// The command is recorded before the view check, so a call made while no view is attached
		// is still queued. For example, showPromotion during a configuration change reaches the
		// recreated fragment.
		viewCommands.beforeApply(command)

		// With no view attached the method stops here, and afterApply is not called.
		if (hasNotView()) {
			return
		}

		views.forEach {
			it.showPromotion(promotions)
		}

		viewCommands.afterApply(command)
	}
	/**
	 * apply is what replay runs on a view that attaches later; it keeps the promotion so the same
	 * object is shown again.
	 */
	inner class ShowPromotionCommand (
			val promotion: Promotions) : ViewCommand<BannerDetailView>(
			"showPromotion", 
            AddToEndSingleStrategy::class.java
    ) {
		override fun apply(view: BannerDetailView) {
			view.showPromotion(promotion)
		}
	}

	override fun showProgress() {
		val command = ShowProgressCommand()
		viewCommands.beforeApply(command)

		if (hasNotView()) {
			return
		}

		views.forEach {
			it.showProgress()
		}

		viewCommands.afterApply(command)
	}

	/**
	 * Older commands of the same type are dropped. After showProgress then hideProgress, the queue
	 * holds both in that order, so a reattached view ends with progress hidden.
	 */
	inner class ShowProgressCommand : ViewCommand<BannerDetailView>(
            "showProgress",
            AddToEndSingleStrategy::class.java
    ) {
		override fun apply(view: BannerDetailView) {
			view.showProgress()
		}
	}


	override fun hideProgress() {
		val command = HideProgressCommand()
		viewCommands.beforeApply(command)

		if (hasNotView()) {
			return
		}

		views.forEach {
			it.hideProgress()
		}

		viewCommands.afterApply(command)
	}

	inner class HideProgressCommand : ViewCommand<BannerDetailView>(
            "hideProgress",
            AddToEndSingleStrategy::class.java
    ) {
		override fun apply(view: BannerDetailView) {
			view.hideProgress()
		}
	}


	/**
	 * After an error, the queue holds hideProgress followed by showNoInternet, so a view attached
	 * later also ends with the panel visible.
	 */
	override fun showNoInternet() {
		val command = ShowNoInternetCommand()
		viewCommands.beforeApply(command)

		if (hasNotView()) {
			return
		}

		views.forEach {
			it.showNoInternet()
		}

		viewCommands.afterApply(command)
	}

	inner class ShowNoInternetCommand : ViewCommand<BannerDetailView>(
            "showNoInternet",
            AddToEndSingleStrategy::class.java
    ) {
		override fun apply(view: BannerDetailView) {
			view.showNoInternet()
		}
	}


	override fun hideNoInternet() {
		val command = HideNoInternetCommand()
		viewCommands.beforeApply(command)

		if (hasNotView()) {
			return
		}

		views.forEach {
			it.hideNoInternet()
		}

		viewCommands.afterApply(command)
	}

	inner class HideNoInternetCommand : ViewCommand<BannerDetailView>(
            "hideNoInternet",
            AddToEndSingleStrategy::class.java
    ) {
		override fun apply(view: BannerDetailView) {
			view.hideNoInternet()
		}
	}






}
