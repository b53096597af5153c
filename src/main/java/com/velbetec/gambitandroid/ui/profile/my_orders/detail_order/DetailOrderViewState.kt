/*
 * Sits in front of every attached DetailOrderView and forwards each presenter call to it through
 * Moxy's command queue. Each method wraps its arguments in a command object and passes it to
 * viewCommands.beforeApply. It then calls the same method on all attached views, and finally calls
 * afterApply. Every command here uses SkipStrategy, so nothing is queued: a call made while no
 * view is attached is lost and is not replayed when a view attaches later.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order

import com.velbetec.gambitandroid.model.MyOrdersModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

// Moxy locates the view state class by this exact name
class `DetailOrderView$$State`: MvpViewState<DetailOrderView>(), DetailOrderView {
    /**
     * beforeApply runs before the hasNotView check so the strategy sees the command even when no
     * view is attached; with SkipStrategy it records nothing.
     */
    override fun showProgress() {
        val command = ShowProgressCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        // The call goes to every attached view, so two attached views would both show the progress
        // indicator.
        for (view in this.views) {
            view.showProgress()
        }
        this.viewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.hideProgress()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showError() {
        val command = ShowErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun hideError() {
        val command = HideErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.hideError()
        }
        this.viewCommands.afterApply(command)
    }

    override fun goToBack() {
        val command = GoToBackCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.goToBack()
        }
        this.viewCommands.afterApply(command)
    }

    override fun showProduct(model: MyOrdersModel) {
        // The model is kept inside ShowProductCommand so that apply passes the same instance to a
        // view if the queue re-applies it.
        val command = ShowProductCommand(model)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.showProduct(model)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Each command's name string and strategy class tell the command queue how to treat it, and
     * apply repeats the original call on a given view.
     */
    inner class ShowProgressCommand :
        ViewCommand<DetailOrderView>("showProgress", SkipStrategy::class.java) {
        override fun apply(mvpView: DetailOrderView) {
            mvpView.showProgress()
        }
    }

    inner class HideProgressCommand :
        ViewCommand<DetailOrderView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(mvpView: DetailOrderView) {
            mvpView.hideProgress()
        }
    }

    inner class ShowErrorCommand :
        ViewCommand<DetailOrderView>("showError", SkipStrategy::class.java) {
        override fun apply(mvpView: DetailOrderView) {
            mvpView.showError()
        }
    }

    inner class HideErrorCommand :
        ViewCommand<DetailOrderView>("hideError", SkipStrategy::class.java) {
        override fun apply(mvpView: DetailOrderView) {
            mvpView.hideError()
        }
    }

    inner class GoToBackCommand :
        ViewCommand<DetailOrderView>("goToBack", SkipStrategy::class.java) {
        override fun apply(mvpView: DetailOrderView) {
            mvpView.goToBack()
        }
    }

    inner class ShowProductCommand(val productList: MyOrdersModel) :
        ViewCommand<DetailOrderView>("showProduct", SkipStrategy::class.java) {
        override fun apply(mvpView: DetailOrderView) {
            mvpView.showProduct(productList)
        }
    }
}
