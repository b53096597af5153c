/*
 * Lists the commands a presenter sends to the new-address screen; AddToEndSingleStrategy keeps
 * only the latest command of each kind for replay.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewAddressView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun showNoInternet()

    fun hideNoInternet()

    fun goBack()

    fun navigateToCheckout(addressId: String?)
}
