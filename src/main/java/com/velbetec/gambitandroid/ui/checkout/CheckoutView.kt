package com.velbetec.gambitandroid.ui.checkout

import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.PaymentTypes
import com.velbetec.gambitandroid.model.PickupAddresses
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndStrategy on the interface covers every method without its own strategy: each call is queued, and the whole queue
 * is replayed in order to any view that attaches later.
 */
@StateStrategyType(value = AddToEndStrategy::class)
interface CheckoutView : MvpView {

    fun showPickupAddresses(pickupAddresses: ArrayList<PickupAddresses>)

    fun showProgress()

    fun hideProgress()

    fun showNoInternet(message: String)

    fun hideNoInternet()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSuccessScreen()

    fun showAddress(addressList: ArrayList<AddressModel>)

    fun setOrderId(id: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun logEventCheckoutServerError(message: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openBrowserOnlinePayment(link: String)

    fun sentTrackingPriceOrder(numberOrder: String)

    fun getPaymentTypes(listPaymentTypes: List<PaymentTypes>)

    fun setDeliveryPriceOrNavigateToMap(hasCoordinates: Boolean, deliveryPrice: Int? = null, addressModel: AddressModel)
}
