/*
 * Contract between the basket presenter and screen, with Moxy state strategies deciding which
 * calls are kept for replay.
 */
package com.velbetec.gambitandroid.ui.basket

import com.velbetec.gambitandroid.model.Products
import java.util.ArrayList
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndStrategy applies to every method without its own annotation, so those calls are queued
 * and replayed to views attaching later.
 */
@StateStrategyType(AddToEndStrategy::class)
interface BasketView : MvpView {
	// REMOTE
	fun setRemoteProducts(remoteProductsFromApi: ArrayList<Products>)

	/**
	 * отображаем товар
	 * @array массив объектов товара
	 */
	fun showProduct(array: ArrayList<Products>)

	fun showSellingProducts(array: List<Products>)

	/**
	 * SkipStrategy overrides the default, so the delivery price is not replayed.
	 */
	@StateStrategyType(SkipStrategy::class)
	fun showDeliveryPrice(deliveryCost: Int, minimalSumForFreeDelivery: Int)

	//progress
	fun showProgress()

	fun hideProgress()

	//no internet
	fun showNoInternet()

	fun hideNoInternet()

	fun setVerifieClient(isVerifiedClient: Boolean)
}
