/*
 * Moxy view state for NotificationView. Each method wraps its call in a ViewCommand, records it in
 * viewCommands and forwards it to every attached view. It then reports the command as applied.
 * Queued commands are replayed through their apply methods to views that attach later. Each
 * command is tagged with its method name under AddToEndSingleStrategy, so a new call replaces an
 * older one with the same tag.
 */
package com.velbetec.gambitandroid.ui.notification

import com.velbetec.gambitandroid.model.NotificationModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `NotificationView$$State` : MvpViewState<NotificationView>(), NotificationView {
    override fun show(list: ArrayList<NotificationModel>) {
        val showCommand = ShowCommand(list)
        // The command is queued before the check below, so it is stored even when no view is
        // attached.
        viewCommands.beforeApply(showCommand)
        // With no view attached the call stops after queuing, and the view receives it by replay
        // when it attaches; afterApply is skipped in that case.
        if (hasNotView()) return
        for (v in views) {
            v.show(list)
        }
        // Gives the strategy its hook once every attached view has received the call.
        viewCommands.afterApply(showCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand = HideProgressCommand()
        viewCommands.beforeApply(hideProgressCommand)
        if (hasNotView()) return
        for (v in views) {
            v.hideProgress()
        }
        viewCommands.afterApply(hideProgressCommand)
    }

    override fun showProgress() {
        val showProgressCommand = ShowProgressCommand()
        viewCommands.beforeApply(showProgressCommand)
        if (hasNotView()) return
        for (v in views) {
            v.showProgress()
        }
        viewCommands.afterApply(showProgressCommand)
    }

    override fun showNoInternet() {
        val showNoInternetCommand = ShowNoInternetCommand()
        viewCommands.beforeApply(showNoInternetCommand)
        if (hasNotView()) return
        for (v in views) {
            v.showNoInternet()
        }
        viewCommands.afterApply(showNoInternetCommand)
    }

    override fun hideNoInternet() {
        val hideNoInternetCommand = HideNoInternetCommand()
        viewCommands.beforeApply(hideNoInternetCommand)
        if (hasNotView()) return
        for (v in views) {
            v.hideNoInternet()
        }
        viewCommands.afterApply(hideNoInternetCommand)
    }

    override fun showPaging(list: List<NotificationModel>, isFromNoInternet: Boolean) {
        // Both arguments are stored so a replay repeats the same list and the same flag.
        val showPagingCommand = ShowPagingCommand(list, isFromNoInternet)
        viewCommands.beforeApply(showPagingCommand)
        if (hasNotView()) return
        for (v in views) {
            v.showPaging(list, isFromNoInternet)
        }
        viewCommands.afterApply(showPagingCommand)
    }

    /**
     * Replays the stored paging call on a view. The "showPaging" tag lets a newer page result
     * replace an older queued one.
     */
    inner class ShowPagingCommand(
        val list: List<NotificationModel>,
        val isFromNoInternet: Boolean
    ) :
        ViewCommand<NotificationView>("showPaging", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationView) {
            view.showPaging(list, isFromNoInternet)
        }
    }

    inner class HideNoInternetCommand :
        ViewCommand<NotificationView>("hideNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationView) {
            view.hideNoInternet()
        }
    }

    inner class ShowNoInternetCommand :
        ViewCommand<NotificationView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationView) {
            view.showNoInternet()
        }
    }

    inner class ShowProgressCommand :
        ViewCommand<NotificationView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand :
        ViewCommand<NotificationView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationView) {
            view.hideProgress()
        }
    }

    /**
     * Holds the list reference given to show and passes that same list again on replay.
     */
    inner class ShowCommand(val array: ArrayList<NotificationModel>) :
        ViewCommand<NotificationView>("show", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationView) {
            view.show(array)
        }
    }
}
