package com.velbetec.gambitandroid.ui.checkout.map.mvp

import android.location.Location
import com.velbetec.gambitandroid.model.PickupModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Each method records its call as a command, then forwards the call to every attached view.
 */
open class `ChooseAddressView$$State` : MvpViewState<ChooseAddressView>(), ChooseAddressView {

    /**
     * Keeps the list so it can be replayed on a view that attaches after the call.
     */
    open inner class ShowPickupPointsCommand(@JvmField val arg0: List<PickupModel>) : ViewCommand<ChooseAddressView>(
        "showPickupPoints", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showPickupPoints(arg0)
        }
    }

    override fun showPickupPoints(points: List<PickupModel>) {
        val command = ShowPickupPointsCommand(points)
        // The command is recorded before the view check, so a call made with no view attached is
        // still kept and replayed on attach.
        viewCommands.beforeApply(command)

        // With no view attached, the method returns here and afterApply is skipped.
        if (hasNotView()) return

        views.forEach {
            it.showPickupPoints(points)
        }

        // Reports to the strategy that the command reached the attached views.
        viewCommands.afterApply(command)
    }

    open inner class MovePlacemarkOnUserLocationCommand(@JvmField val arg0: Location) : ViewCommand<ChooseAddressView>(
        "movePlacemarkOnUserLocation", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.movePlacemarkOnUserLocation(arg0)
        }
    }

    override fun movePlacemarkOnUserLocation(location: Location) {
        val command = MovePlacemarkOnUserLocationCommand(location)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.movePlacemarkOnUserLocation(location)
        }

        viewCommands.afterApply(command)
    }

    open inner class CheckDeliveryOrPickupStateCommand : ViewCommand<ChooseAddressView>(
        "checkDeliveryOrPickupState", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.checkDeliveryOrPickupState()
        }
    }

    override fun checkDeliveryOrPickupState() {
        val command = CheckDeliveryOrPickupStateCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.checkDeliveryOrPickupState()
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowDeliveryPriceCommand(@JvmField val arg0: Int?) : ViewCommand<ChooseAddressView>(
        "showDeliveryPrice", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showDeliveryPrice(arg0)
        }
    }

    override fun showDeliveryPrice(price: Int?) {
        val command = ShowDeliveryPriceCommand(price)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showDeliveryPrice(price)
        }

        viewCommands.afterApply(command)
    }

    /**
     * arg0 to arg5 hold city, street, home, address, latitude and longitude, in that order.
     */
    open inner class ShowDeliveryAddressCommand(
        @JvmField val arg0: String,
        @JvmField val arg1: String,
        @JvmField val arg2: String,
        @JvmField val arg3: String,
        @JvmField val arg4: Double,
        @JvmField val arg5: Double
    ) : ViewCommand<ChooseAddressView>(
        "showDeliveryAddress", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showDeliveryAddress(arg0, arg1, arg2, arg3, arg4, arg5)
        }
    }

    override fun showDeliveryAddress(city: String, street: String, home: String, address: String, latitude: Double, longitude: Double) {
        val command = ShowDeliveryAddressCommand(city, street, home, address, latitude, longitude)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showDeliveryAddress(city, street, home, address, latitude, longitude)
        }

        viewCommands.afterApply(command)
    }

    /**
     * arg0 is the latitude and arg1 the longitude.
     */
    open inner class MoveMapOnSearchAddressCommand(
        @JvmField val arg0: Double, @JvmField val arg1: Double
    ) : ViewCommand<ChooseAddressView>(
        "moveMapOnSearchAddress", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.moveMapOnSearchAddress(arg0, arg1)
        }
    }

    override fun moveMapOnSearchAddress(latitude: Double, longitude: Double) {
        val command = MoveMapOnSearchAddressCommand(latitude, longitude)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.moveMapOnSearchAddress(latitude, longitude)
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowLocationIsNotFindErrorCommand(@JvmField val arg0: String) : ViewCommand<ChooseAddressView>(
        "showLocationIsNotFindError", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showLocationIsNotFindError(arg0)
        }
    }

    override fun showLocationIsNotFindError(message: String) {
        val command = ShowLocationIsNotFindErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLocationIsNotFindError(message)
        }

        viewCommands.afterApply(command)
    }

}
