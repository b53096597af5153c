/*
 * Stands between ContactPresenter and the activities attached to it. Each method wraps its call in
 * a command, records it in viewCommands under AddToEndSingleStrategy, and forwards it to every
 * attached view; with no view attached, the command is only recorded. Moxy replays recorded
 * commands through each command's apply when a view attaches, so a recreated activity gets the
 * latest of each. For example, after a load the replay is hideError, showProgress, showContact,
 * hideProgress, which ends with progress hidden and contents shown.
 */
package com.velbetec.gambitandroid.ui.menu.contacts

import com.velbetec.gambitandroid.model.ContactsModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `ContactView$$State` : MvpViewState<ContactView>(), ContactView {
    /**
     * Keeps the model so that a replay can show the same contacts again.
     */
    inner class ShowContactCommand(@JvmField val contacts: ContactsModel) :
        ViewCommand<ContactView>("showContact", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactView) {
            view.showContact(contacts)
        }
    }

    override fun showContact(contacts: ContactsModel) {
        val command = ShowContactCommand(contacts)
        // Recording happens before the view check, so a call made while no view is attached is
        // still replayed later.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view!!.showContact(contacts)
        }

        // afterApply runs only when at least one view received the call.
        viewCommands.afterApply(command)
    }

    inner class ShowProgressCommand : ViewCommand<ContactView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactView) {
            view.showProgress()
        }
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view!!.showProgress()
        }
        viewCommands.afterApply(command)
    }

    inner class HideProgressCommand : ViewCommand<ContactView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactView) {
            view.hideProgress()
        }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view!!.hideProgress()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand : ViewCommand<ContactView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactView) {
            view.showError()
        }
    }

    override fun showError() {
        val command = ShowErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view!!.showError()
        }
        viewCommands.afterApply(command)
    }

    inner class HideErrorCommand : ViewCommand<ContactView>("hideError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ContactView) {
            view.hideError()
        }
    }

    override fun hideError() {
        val command = HideErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view!!.hideError()
        }

        viewCommands.afterApply(command)
    }
}
