/*
 * Moxy view state that stands between the presenter and attached BasketView instances: each view
 * method builds a ViewCommand and forwards the call. The command goes through
 * viewCommands.beforeApply, which lets its strategy update the stored queue; the call then returns
 * if no view is attached, otherwise it is made on each attached view, and afterApply runs last.
 * Commands queued under AddToEndStrategy are later replayed through apply to views that attach
 * afterwards, while the SkipStrategy command for the delivery price is never kept. Every method
 * repeats this same pattern with its own command class.
 */
package com.velbetec.gambitandroid.ui.basket

import com.velbetec.gambitandroid.model.Products
import java.util.ArrayList
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

open class `BasketView$$State` : MvpViewState<BasketView>(), BasketView {
	/**
	 * SkipStrategy makes this command bypass the queue, so the delivery price reaches only views
	 * attached when it is called and is never replayed to a view that attaches later.
	 */
	inner class ShowDeliveryPriceCommand(val deliveryCost: Int, val minimalSumForFreeDelivery: Int) :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("showDeliveryPrice", SkipStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			// apply runs when a queued command is replayed to a newly attached view; a null view
			// would throw here.
			view!!.showDeliveryPrice(deliveryCost, minimalSumForFreeDelivery)
		}
	}

	override fun showDeliveryPrice(deliveryCost: Int, minimalSumForFreeDelivery: Int) {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> =
			ShowDeliveryPriceCommand(deliveryCost, minimalSumForFreeDelivery)
		// beforeApply runs before the no-view check, so with no view attached a queued command is
		// still stored and replayed later; for the delivery price this step stores nothing.
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		// Live views get the method called directly, not through apply.
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.showDeliveryPrice(deliveryCost, minimalSumForFreeDelivery)
		}
		// afterApply lets the strategy change the queue only once every attached view has been
		// served.
		this.viewCommands.afterApply(command)
	}

	/**
	 * Show and hide progress are both added to the queue, so a late view replays them in call
	 * order; showProgress then hideProgress leaves the indicator hidden after replay.
	 */
	inner class ShowProgressCommand :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("showProgress", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.showProgress()
		}
	}

	override fun showProgress() {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> = ShowProgressCommand()
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.showProgress()
		}
		this.viewCommands.afterApply(command)
	}

	inner class HideProgressCommand :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("hideProgress", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.hideProgress()
		}
	}

	override fun hideProgress() {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> = HideProgressCommand()
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.hideProgress()
		}
		this.viewCommands.afterApply(command)
	}

	/**
	 * Like progress, the no-internet pair replays in order, so the last of show and hide decides
	 * the final state a late view ends up in.
	 */
	inner class ShowNoInternetCommand :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("showNoInternet", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.showNoInternet()
		}
	}

	override fun showNoInternet() {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> = ShowNoInternetCommand()
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.showNoInternet()
		}
		this.viewCommands.afterApply(command)
	}

	inner class HideNoInternetCommand :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("hideNoInternet", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.hideNoInternet()
		}
	}

	override fun hideNoInternet() {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> = HideNoInternetCommand()
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.hideNoInternet()
		}
		this.viewCommands.afterApply(command)
	}

	/**
	 * The command keeps the list it is given, so a later replay shows that list as it is at replay
	 * time.
	 */
	inner class SetRemoteProductsCommand(val remoteProductsFromApi: ArrayList<Products>) :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("setRemoteProducts", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.setRemoteProducts(remoteProductsFromApi)
		}
	}

	/**
	 * Every call adds another command, so three calls replay three product lists, in order, to a
	 * view that attaches later.
	 */
	override fun setRemoteProducts(remoteProductsFromApi: ArrayList<Products>) {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> =
			SetRemoteProductsCommand(remoteProductsFromApi)
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.setRemoteProducts(remoteProductsFromApi)
		}
		this.viewCommands.afterApply(command)
	}

	inner class ShowProductCommand(val array: ArrayList<Products>) :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("showProduct", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.showProduct(array)
		}
	}

	override fun showProduct(array: ArrayList<Products>) {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> = ShowProductCommand(array)
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.showProduct(array)
		}
		this.viewCommands.afterApply(command)
	}

	/**
	 * This command takes a List, while the product commands take an ArrayList, matching the
	 * BasketView signatures.
	 */
	inner class ShowSellingProductsCommand(val array: List<Products>) :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("showSellingProducts", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.showSellingProducts(array)
		}
	}

	override fun showSellingProducts(array: List<Products>) {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> = ShowSellingProductsCommand(array)
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.showSellingProducts(array)
		}
		this.viewCommands.afterApply(command)
	}

	/**
	 * Each verification value set is queued, and a late view receives them in turn, ending with
	 * the most recent one.
	 */
	inner class SetVerifieClientCommand(val isVerifiedClient: Boolean) :
		ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView>("setVerifieClient", AddToEndStrategy::class.java) {
		override fun apply(view: com.velbetec.gambitandroid.ui.basket.BasketView?) {
			view!!.setVerifieClient(isVerifiedClient)
		}
	}

	override fun setVerifieClient(isVerifiedClient: Boolean) {
		val command: ViewCommand<com.velbetec.gambitandroid.ui.basket.BasketView> =
			SetVerifieClientCommand(isVerifiedClient)
		this.viewCommands.beforeApply(command)
		if (this.hasNotView()) {
			return
		}
		val iterator: Iterator<*> = this.views.iterator()
		while (iterator.hasNext()) {
			val view = iterator.next() as com.velbetec.gambitandroid.ui.basket.BasketView
			view.setVerifieClient(isVerifiedClient)
		}
		this.viewCommands.afterApply(command)
	}
}
