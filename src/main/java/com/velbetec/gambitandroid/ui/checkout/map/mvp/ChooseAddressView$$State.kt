/*
 * Stands in for ChooseAddressView so the presenter can call the screen whether or not one is
 * attached. Each method wraps its arguments in a command, gives it to viewCommands.beforeApply,
 * and then, if views are attached, calls the same method on each one before afterApply. Every
 * command uses AddToEndStrategy, so each call is appended to the command queue and the whole queue
 * is replayed in order to a view that attaches later. Repeated calls, such as one map move per
 * search, all stay queued and are all replayed.
 */
package com.velbetec.gambitandroid.ui.checkout.map.mvp

import android.location.Location
import com.velbetec.gambitandroid.model.PickupModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * The presenter's viewState calls land here, and the queued commands reach the real screen in the
 * order they were made.
 */
open class `ChooseAddressView$$State` : MvpViewState<ChooseAddressView>(), ChooseAddressView {

    /**
     * Keeps the list reference it was given, so a replay shows that same list to a view that
     * attaches later.
     */
    open inner class ShowPickupPointsCommand(@JvmField val points: List<PickupModel>) : ViewCommand<ChooseAddressView>(
        "showPickupPoints", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showPickupPoints(points)
        }
    }

    override fun showPickupPoints(points: List<PickupModel>) {
        val command = ShowPickupPointsCommand(points)
        // The command is queued before the view check, so a call made while no screen is attached
        // still reaches the next one.
        viewCommands.beforeApply(command)

        // With no view attached the call ends after queuing.
        if (hasNotView()) return

        views.forEach {
            it.showPickupPoints(points)
        }

        // Under AddToEndStrategy nothing is dropped from the queue here, so the command stays for
        // later replays.
        viewCommands.afterApply(command)
    }

    open inner class MovePlacemarkOnUserLocationCommand(@JvmField val location: Location) : ViewCommand<ChooseAddressView>(
        "movePlacemarkOnUserLocation", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.movePlacemarkOnUserLocation(location)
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

    /**
     * Has no arguments, so each call adds another identical command and a reattached view runs the
     * check once for each call.
     */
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

    /**
     * A null price is stored and passed on as is; the view decides how to show it.
     */
    open inner class ShowDeliveryPriceCommand(@JvmField val price: Int?) : ViewCommand<ChooseAddressView>(
        "showDeliveryPrice", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showDeliveryPrice(price)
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
     * Fields follow the interface order city, street, home, address, latitude, longitude; the
     * presenter fills city from the first part of its joined address.
     */
    open inner class ShowDeliveryAddressCommand(
        @JvmField val city: String,
        @JvmField val street: String,
        @JvmField val home: String,
        @JvmField val address: String,
        @JvmField val latitude: Double,
        @JvmField val longitude: Double
    ) : ViewCommand<ChooseAddressView>(
        "showDeliveryAddress", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showDeliveryAddress(city, street, home, address, latitude, longitude)
        }
    }

    /**
     * When the presenter used the geocoder's formatted text, city, street and home arrive here as
     * empty strings and only address is filled.
     */
    override fun showDeliveryAddress(city: String, street: String, home: String, address: String, latitude: Double, longitude: Double) {
        val command = ShowDeliveryAddressCommand(city, street, home, address, latitude, longitude)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showDeliveryAddress(city, street, home, address, latitude, longitude)
        }

        viewCommands.afterApply(command)
    }

    open inner class MoveMapOnSearchAddressCommand(
        @JvmField val latitude: Double, @JvmField val longitude: Double
    ) : ViewCommand<ChooseAddressView>(
        "moveMapOnSearchAddress", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.moveMapOnSearchAddress(latitude, longitude)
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

    /**
     * Holds the location manager's error text so a view attached later still shows the failure.
     */
    open inner class ShowLocationIsNotFindErrorCommand(@JvmField val message: String) : ViewCommand<ChooseAddressView>(
        "showLocationIsNotFindError", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChooseAddressView) {
            view.showLocationIsNotFindError(message)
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
