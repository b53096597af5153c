/*
 * Keeps Moxy view state for CommentView: each view method records a command, forwards the call to
 * every attached view, and keeps the command so it can be replayed to views that attach later.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

// Moxy locates the view state of CommentView by this class name
open class `CommentView$$State` : MvpViewState<CommentView>(), CommentView {
    override fun showProgress() {
        val viewCommand = ShowProgressCommand()
        // beforeApply queues the command first, so it survives even when no view is attached and
        // the early return skips both the forwarding and afterApply.
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * apply is what replays the call on a view that attaches later, and AddToEndSingleStrategy
     * keeps only the latest command of each name at the end of the queue.
     */
    inner class ShowProgressCommand :
        ViewCommand<CommentView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentView) {
            view.showProgress()
        }
    }


    override fun hideProgress() {
        val viewCommand = HideProgressCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideProgress()
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class HideProgressCommand :
        ViewCommand<CommentView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentView) {
            view.hideProgress()
        }
    }

    /**
     * Follows the same record, forward, then afterApply order as showProgress.
     */
    override fun showNoInternet() {
        val viewCommand = ShowNoInternetCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNoInternet()
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class ShowNoInternetCommand :
        ViewCommand<CommentView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentView) {
            view.showNoInternet()
        }
    }

    /**
     * goToBack is queued like the other commands, so a view that reattaches receives it again.
     */
    override fun goToBack() {
        val viewCommand = GoToBackCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.goToBack()
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class GoToBackCommand :
        ViewCommand<CommentView>("goToBack", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentView) {
            view.goToBack()
        }
    }

}
