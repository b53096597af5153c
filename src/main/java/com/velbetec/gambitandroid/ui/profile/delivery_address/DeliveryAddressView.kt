/*
 * Declares the calls a presenter makes on the delivery address screen: progress, the address list
 * and a no-internet state. The class-level AddToEndSingleStrategy keeps only the latest call of
 * each method.
 */
package com.velbetec.gambitandroid.ui.profile.delivery_address

import com.velbetec.gambitandroid.model.AddressModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DeliveryAddressView:MvpView {
    fun showProgress()
    fun hideProgress()
    fun showAddress(listAddresses: List<AddressModel>)
    fun showNoInternet()
    fun hideNoInternet()
}
