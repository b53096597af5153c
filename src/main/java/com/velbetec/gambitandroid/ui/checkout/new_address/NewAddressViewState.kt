/*
 * Stands between a presenter and its attached NewAddressView instances, recording each call as a
 * command object so it can be replayed on views that attach later. Each method wraps its arguments
 * in a command and passes it to viewCommands.beforeApply so the strategy can update the stored
 * queue. It then forwards the call to every attached view and calls afterApply. When no view is
 * attached, the call is only queued and is applied once a view attaches.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `NewAddressView$$State` : MvpViewState<NewAddressView>(), NewAddressView {

    /**
     * Every method here follows the same order: the command is queued before dispatch so a view
     * attaching later still gets it, and afterApply runs only when views actually received the
     * call.
     */
    override fun showProgress() {
        val command = ShowProgressCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            // The !! relies on hasNotView having just returned false for the attached view set.
            for (view in views!!) {
                view.showProgress()
            }
            viewCommands.afterApply(command)
        }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            for (view in views!!) {
                view.hideProgress()
            }
            viewCommands.afterApply(command)
        }
    }

    override fun showNoInternet() {
        val command = ShowNoInternetCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            for (view in views!!) {
                view.showNoInternet()
            }
            viewCommands.afterApply(command)
        }
    }

    override fun hideNoInternet() {
        val command = HideNoInternetCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            for (view in views!!) {
                view.hideNoInternet()
            }
            viewCommands.afterApply(command)
        }
    }

    override fun goBack() {
        val command = GoBackCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            for (view in views!!) {
                view.goBack()
            }
            viewCommands.afterApply(command)
        }
    }

    /**
     * addressId may be null; the command keeps it, so a replay passes the same value to views
     * attached later.
     */
    override fun navigateToCheckout(addressId: String?) {
        val command = NavigateToCheckoutCommand(addressId)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            for (view in views!!) {
                view.navigateToCheckout(addressId)
            }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Each command's apply repeats the view call, while its tag string and strategy class decide
     * how it is merged into the queue.
     */
    inner class NavigateToCheckoutCommand(@JvmField val addressId: String?) :
        ViewCommand<NewAddressView>("navigateToCheckout", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NewAddressView) {
            view.navigateToCheckout(addressId)
        }
    }

    inner class GoBackCommand : ViewCommand<NewAddressView>("goBack", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NewAddressView) {
            view.goBack()
        }
    }

    inner class HideNoInternetCommand : ViewCommand<NewAddressView>("hideNoInternet", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NewAddressView) {
            view.hideNoInternet()
        }
    }

    inner class ShowNoInternetCommand : ViewCommand<NewAddressView>("showNoInternet", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NewAddressView) {
            view.showNoInternet()
        }
    }

    inner class HideProgressCommand : ViewCommand<NewAddressView>("hideProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NewAddressView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand : ViewCommand<NewAddressView>("showProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: NewAddressView) {
            view.showProgress()
        }
    }
}
