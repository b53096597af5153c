/*
 * Records each MyOrdersView call as a command in the Moxy queue and forwards it to every attached
 * view, so views that attach later still receive the last state. Each method runs beforeApply,
 * returns early when no view is attached, calls every view, and then runs afterApply.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders

import com.velbetec.gambitandroid.model.MyOrdersModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `MyOrdersView$$State` : MvpViewState<MyOrdersView>(), MyOrdersView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        viewCommands.beforeApply(command)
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

    override fun showOrders(list: List<MyOrdersModel>) {
        // The command holds this list reference. A new showOrders call removes the previous
        // ShowOrdersCommand, so only the latest list is replayed to a view that attaches later.
        val command = ShowOrdersCommand(list = list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showOrders(orders = list)
        }
        viewCommands.afterApply(command)
    }

    /**
     * As with the other commands, the class itself marks the kind of call for the strategy, and
     * apply repeats that call on a restored view.
     */
    inner class ShowProgressCommand : ViewCommand<MyOrdersView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyOrdersView)  {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<MyOrdersView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyOrdersView)  {
            view.hideProgress()
        }
    }

    inner class ShowNoInternetCommand : ViewCommand<MyOrdersView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyOrdersView)  {
            view.showNoInternet()
        }
    }

    inner class ShowOrdersCommand(val list: List<MyOrdersModel>) : ViewCommand<MyOrdersView>("showOrders", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyOrdersView)  {
            view.showOrders(orders = list)
        }
    }

}
