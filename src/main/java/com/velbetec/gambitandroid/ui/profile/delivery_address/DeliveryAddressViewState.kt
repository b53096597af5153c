/*
 * Sits between a presenter and any attached DeliveryAddressView. It records each call as a command
 * in the Moxy command queue and forwards it to every attached view. Because the call stays in the
 * queue, a view that attaches later still receives it when its state is restored.
 */
package com.velbetec.gambitandroid.ui.profile.delivery_address

import com.velbetec.gambitandroid.model.AddressModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `DeliveryAddressView$$State` : MvpViewState<DeliveryAddressView>() , DeliveryAddressView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        // With AddToEndSingleStrategy, beforeApply removes an earlier command of the same class
        // and appends the new one. For example, showProgress, then hideProgress, then showProgress
        // leaves the queue as [HideProgress, ShowProgress], so a view that attaches afterwards
        // ends up with progress shown.
        viewCommands.beforeApply(command)
        // Returning here skips the view calls and afterApply, but the command is already queued
        // and will reach the next view that attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun showAddress(list: List<AddressModel>) {
        // The command keeps a reference to this list and replays that same list. A later
        // showAddress replaces it in the queue instead of adding a second entry.
        val command = ShowAddressCommand(list = list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showAddress(list)
        }
        viewCommands.afterApply(command)
    }

    override fun showNoInternet() {
        val command = ShowNoInternetCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNoInternet()
        }
        viewCommands.afterApply(command)
    }

    override fun hideNoInternet() {
        val command = HideNoInternetCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideNoInternet()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each command class carries the method name and the strategy, and its apply repeats the
     * single view call. Every method has its own class, and that class is how the strategy tells
     * commands apart.
     */
    inner class ShowProgressCommand : ViewCommand<DeliveryAddressView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DeliveryAddressView)  {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<DeliveryAddressView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DeliveryAddressView)  {
            view.hideProgress()
        }
    }

    inner class ShowAddressCommand(val list: List<AddressModel>) : ViewCommand<DeliveryAddressView>("showAddress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DeliveryAddressView)  {
            view.showAddress(list)
        }
    }

    inner class ShowNoInternetCommand : ViewCommand<DeliveryAddressView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DeliveryAddressView)  {
            view.showNoInternet()
        }
    }

    inner class HideNoInternetCommand : ViewCommand<DeliveryAddressView>("hideNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DeliveryAddressView)  {
            view.hideNoInternet()
        }
    }

}
