/*
 * Buffers presenter calls so that views attached now and views attached later both receive them.
 * Each method wraps the call in a command, records it in viewCommands, forwards it to every
 * attached view, then lets afterApply finish it. Progress commands use AddToEndSingleStrategy and
 * stay for replay. Error and navigation commands use OneExecutionStateStrategy and are delivered
 * once.
 */
package com.velbetec.gambitandroid.ui.profile.pin

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ProfilePinView$$State` : MvpViewState<ProfilePinView>(), ProfilePinView {
    override fun navigateProfile() {
        val command =
            NavigateProfileCommand()
        viewCommands.beforeApply(command)
        // With no view attached, the method returns before afterApply, so the recorded command
        // waits and is applied when a view attaches; a one-shot error or navigation arrives late
        // rather than being lost.
        if (hasNotView()) return
        for (view in views) {
            view.navigateProfile()
        }
        viewCommands.afterApply(command)
    }

    override fun showError() {
        val command =
            ShowErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError()
        }
        viewCommands.afterApply(command)
    }

    override fun showProgress() {
        val command =
            ShowProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command =
            HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.hideProgress()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Shares its strategy with ShowProgressCommand, so each keeps only its latest copy; a show
     * followed by a hide replays in that order and leaves progress hidden.
     */
    inner class HideProgressCommand :
        ViewCommand<ProfilePinView>(
            "hideProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfilePinView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand :
        ViewCommand<ProfilePinView>(
            "showProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: ProfilePinView) {
            view.showProgress()
        }
    }

    inner class ShowErrorCommand :
        ViewCommand<ProfilePinView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ProfilePinView) {
            view.showError()
        }
    }

    inner class NavigateProfileCommand :
        ViewCommand<ProfilePinView>(
            "navigateProfile",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ProfilePinView) {
            view.navigateProfile()
        }
    }
}
