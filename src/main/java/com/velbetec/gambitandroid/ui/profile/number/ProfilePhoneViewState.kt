/*
 * Forwards ProfilePhoneView calls to every attached view through Moxy's command queue, wrapping
 * each call in a command that carries its strategy. goToSms and setPhoneAndKey use SkipStrategy
 * and are dropped when no view is attached. error uses AddToEndSingleStrategy, so only the latest
 * error command is kept. That command is re-applied to a view that attaches later, for example
 * after the fragment is recreated, which shows the toast again.
 */
package com.velbetec.gambitandroid.ui.profile.number

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy locates the view state class by this exact name
class `ProfilePhoneView$$State`: MvpViewState<ProfilePhoneView>(), ProfilePhoneView {
    override fun goToSms(phone: String) {
        val command = GoToSmsCommand(phone)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.goToSms(phone)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * beforeApply queues the command before the no-view check, so an error raised while detached
     * is still shown once a view attaches.
     */
    override fun error() {
        val command = ErrorCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.error()
        }
        this.viewCommands.afterApply(command)
    }

    override fun setPhoneAndKey() {
        val command = SetPhoneAndKeyCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.views) {
            view.setPhoneAndKey()
        }
        this.viewCommands.afterApply(command)
    }

    inner class SetPhoneAndKeyCommand :
        ViewCommand<ProfilePhoneView>("setPhoneAndKey", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfilePhoneView) {
            mvpView.setPhoneAndKey()
        }
    }

    inner class ErrorCommand :
        ViewCommand<ProfilePhoneView>("error", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfilePhoneView) {
            mvpView.error()
        }
    }

    inner class GoToSmsCommand(val phone: String) :
        ViewCommand<ProfilePhoneView>("goToSms", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfilePhoneView) {
            mvpView.goToSms(phone)
        }
    }
}
