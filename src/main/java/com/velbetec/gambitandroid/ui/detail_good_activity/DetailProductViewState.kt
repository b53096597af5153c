/*
 * Acts as DetailProductView for the presenter and queues each call as a ViewCommand in
 * viewCommands before forwarding it to every attached view. When no view is attached, the call
 * stops after queuing, and a view attached later gets the queued commands replayed through each
 * command's apply. Every command uses AddToEndSingleStrategy, so repeating a call replaces the
 * earlier queued command of the same kind.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity

import com.velbetec.gambitandroid.model.Products
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `DetailProductView$$State` : MvpViewState<DetailProductView>(), DetailProductView {

    override fun showProgress() {
        val command = ShowProgressCommand()
        // Called before the attached-view check so the strategy records the command even while the
        // screen is detached.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgress()
        }
        // The early return above skips this, so it runs only after a direct delivery to views.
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

    override fun showProducts(array: ArrayList<Products>) {
        // The command keeps a reference to this same list, so later changes to it are visible on
        // replay.
        val command = ShowProductsCommand(array)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProducts(array)
        }
        viewCommands.afterApply(command)
    }

    /**
     * apply repeats the direct call, and replay uses it for a newly attached view.
     */
    inner class ShowProgressCommand : ViewCommand<DetailProductView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailProductView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<DetailProductView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailProductView) {
            view.hideProgress()
        }
    }

    inner class ShowNoInternetCommand : ViewCommand<DetailProductView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailProductView) {
            view.showNoInternet()
        }
    }

    inner class HideNoInternetCommand : ViewCommand<DetailProductView>("hideNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailProductView) {
            view.hideNoInternet()
        }
    }

    /**
     * Holding the list as a property lets showProducts be replayed with the same data.
     */
    inner class ShowProductsCommand(val array: ArrayList<Products>) : ViewCommand<DetailProductView>("showProducts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailProductView) {
            view.showProducts(array)
        }
    }
}
