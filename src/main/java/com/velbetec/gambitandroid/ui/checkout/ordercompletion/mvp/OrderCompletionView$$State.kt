/*
 * Stands between the presenter and the views: each OrderCompletionView call is wrapped in a
 * ViewCommand, recorded in viewCommands, applied to every attached view, then passed to
 * afterApply. The command is recorded before the hasNotView check, so a call made with no view
 * attached is kept and replayed by Moxy once a view attaches. Each command's strategy decides what
 * stays in the history.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp

import com.velbetec.gambitandroid.model.PaymentTypes
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `OrderCompletionView$$State` : MvpViewState<OrderCompletionView>(),
        OrderCompletionView {

    /**
     * Order matters: beforeApply must record the command first, or a call made with no view would
     * be lost when hasNotView returns early.
     */
    override fun getPaymentTypes(list: List<PaymentTypes>) {
        val getPaymentTypesCommand = GetPaymentTypesCommand(list)
        viewCommands.beforeApply(getPaymentTypesCommand)
        if (hasNotView()) return
        for (view in views) view.getPaymentTypes(list)
        viewCommands.afterApply(getPaymentTypesCommand)
    }

    override fun showProgress() {
        val showProgressCommand = ShowProgressCommand()
        viewCommands.beforeApply(showProgressCommand)
        if (hasNotView()) return
        for (view in views) view.showProgress()
        viewCommands.afterApply(showProgressCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand = HideProgressCommand()
        viewCommands.beforeApply(hideProgressCommand)
        if (hasNotView()) return
        for (view in views) view.hideProgress()
        viewCommands.afterApply(hideProgressCommand)
    }

    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        viewCommands.beforeApply(showErrorCommand)
        if (hasNotView()) return
        for (view in views) view.showError()
        viewCommands.afterApply(showErrorCommand)
    }

    override fun actionToThankScreen() {
        val actionToThankScreenCommand = ActionToThankScreenCommand()
        viewCommands.beforeApply(actionToThankScreenCommand)
        if (hasNotView()) return
        for (view in views) view.actionToThankScreen()
        viewCommands.afterApply(actionToThankScreenCommand)
    }

    /**
     * A null warning is stored as-is in the command, so replay hands the same null to the view.
     */
    override fun showWarning(warning: String?) {
        val showWarningCommand = ShowWarningCommand(warning)
        viewCommands.beforeApply(showWarningCommand)
        if (hasNotView()) return
        for (view in views) view.showWarning(warning)
        viewCommands.afterApply(showWarningCommand)
    }

    /**
     * Under AddToEndStrategy each call appends, so a recreated view receives every loaded list
     * again, in order.
     */
    inner class GetPaymentTypesCommand(@JvmField val listPaymentTypes: List<PaymentTypes>) :
            ViewCommand<OrderCompletionView>("getPaymentTypes", AddToEndStrategy::class.java) {

        override fun apply(mvpView: OrderCompletionView) {
            mvpView.getPaymentTypes(listPaymentTypes)
        }

    }

    /**
     * Show and hide both stay in history, so replay ends in whichever came last; for example, show
     * then hide leaves progress hidden.
     */
    inner class ShowProgressCommand :
            ViewCommand<OrderCompletionView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(mvpView: OrderCompletionView) {
            mvpView.showProgress()
        }

    }

    inner class HideProgressCommand :
            ViewCommand<OrderCompletionView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(mvpView: OrderCompletionView) {
            mvpView.hideProgress()
        }

    }

    /**
     * OneExecutionStateStrategy drops the command after it is applied, so an error shows once and
     * not on re-attach; with no view it waits until one attaches.
     */
    inner class ShowErrorCommand :
            ViewCommand<OrderCompletionView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: OrderCompletionView) {
            mvpView.showError()
        }

    }

    /**
     * Kept in history, so a view attaching after completion is sent to the thank-you screen again
     * on replay.
     */
    inner class ActionToThankScreenCommand :
            ViewCommand<OrderCompletionView>("actionToThankScreen", AddToEndStrategy::class.java) {

        override fun apply(mvpView: OrderCompletionView) {
            mvpView.actionToThankScreen()
        }
    }

    inner class ShowWarningCommand(@JvmField val warning: String?) :
            ViewCommand<OrderCompletionView>("showWarning", AddToEndStrategy::class.java) {

        override fun apply(mvpView: OrderCompletionView) {
            mvpView.showWarning(warning)
        }

    }

}
