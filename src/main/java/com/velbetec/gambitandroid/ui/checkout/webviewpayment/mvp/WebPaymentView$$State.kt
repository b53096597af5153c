/*
 * Stands between the presenter and its attached views: each call is wrapped in a command, recorded
 * in the Moxy command queue, then forwarded to every attached view. Both commands use
 * AddToEndStrategy, so they build up in order and are replayed to a view that attaches later.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `WebPaymentView$$State` :  MvpViewState<WebPaymentView>(), WebPaymentView {
    override fun actionToScreen(screenStatus: Boolean, warning : String) {
        val command : ActionToScreenCommand = ActionToScreenCommand(screenStatus,warning)
        this.viewCommands.beforeApply(command);

        // With no view attached, beforeApply has already queued the command, so returning here
        // still lets a later view receive it, but afterApply is skipped.
        if (hasNotView()) return

        for (view in views) {
            view.actionToScreen(screenStatus, warning)
        }

        this.viewCommands.afterApply(command);
    }

    override fun showError() {
        val command : ShowErrorCommand = ShowErrorCommand()
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return

        for (view in views) {
            view.showError()
        }

        this.viewCommands.afterApply(command);
    }


    inner class ActionToScreenCommand(val screenStatus: Boolean, val warning: String) : ViewCommand<WebPaymentView>("actionToScreen", AddToEndStrategy::class.java) {
        override fun apply(view: WebPaymentView) {
            view.actionToScreen(screenStatus, warning)
        }
    }
    inner class ShowErrorCommand : ViewCommand<WebPaymentView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: WebPaymentView) {
            view.showError()
        }
    }
}
