/*
 * Sits between the presenter and the attached screens. Each call becomes a command that is
 * recorded in viewCommands and then forwarded to every attached view. With no view attached, the
 * command stays recorded, so Moxy can apply it when a view attaches, and results survive for
 * example a recreation.
 */
package com.velbetec.gambitandroid

import com.velbetec.gambitandroid.model.ProfileModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `SplashLoadView$$State`: MvpViewState<SplashLoadView>(), SplashLoadView {
    override fun success(item: ProfileModel) {
        val viewCommand: ViewCommand<SplashLoadView> = SuccessCommand(item)
        // beforeApply records the command according to its strategy; under AddToEndSingle, an
        // earlier success command is replaced by this one.
        viewCommands.beforeApply(viewCommand)

        // Returning here skips afterApply, but the command stays queued for a later attach.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.success(item)
        }

        viewCommands.afterApply(viewCommand)
    }

    inner class SuccessCommand(@JvmField val item: ProfileModel) : ViewCommand<SplashLoadView>("success", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SplashLoadView?) {
            // Used when commands are replayed; it assumes a non-null view.
            view!!.success(item)
        }
    }



    override fun error(exception: Throwable) {
        val viewCommand: ViewCommand<SplashLoadView> = ErrorCommand(exception)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.error(exception)
        }

        viewCommands.afterApply(viewCommand)
    }

    inner class ErrorCommand(@JvmField val exception: Throwable) : ViewCommand<SplashLoadView>("error", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SplashLoadView?) {
            view!!.error(exception)
        }
    }



    override fun navigateToMain() {
        val viewCommand: ViewCommand<SplashLoadView> = NavigateToMainCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.navigateToMain()
        }

        viewCommands.afterApply(viewCommand)
    }

    inner class NavigateToMainCommand : ViewCommand<SplashLoadView>("navigateToMain", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SplashLoadView?) {
            view!!.navigateToMain()
        }
    }

}
