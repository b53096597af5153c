/*
 * Lists the calls the address-choosing presenter makes on its screen. The strategy set on the
 * interface covers every method, so each call is queued and replayed in order to a view that
 * attaches later.
 */
package com.velbetec.gambitandroid.ui.checkout.map.mvp

import android.location.Location
import com.velbetec.gambitandroid.model.PickupModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndStrategy::class)
interface ChooseAddressView : MvpView {

    fun showPickupPoints(points: List<PickupModel>)

    fun movePlacemarkOnUserLocation(location: Location)

    fun checkDeliveryOrPickupState()

    fun showDeliveryPrice(price: Int?)

    /**
     * Coordinates arrive as latitude then longitude, already swapped from the geocoder's
     * "longitude latitude" order.
     */
    fun showDeliveryAddress(city: String, street: String, home: String, address: String, latitude: Double, longitude: Double)

    fun moveMapOnSearchAddress(latitude: Double, longitude: Double)

    fun showLocationIsNotFindError(message: String)

}
