/*
 * Records each FeedbackView call as a command and delivers it to attached views, so a view that
 * attaches later or is recreated receives the recorded state. Each method builds a command, passes
 * it to viewCommands.beforeApply, and returns early if no view is attached. Otherwise it calls the
 * same method on every attached view and then calls afterApply. Every command uses
 * AddToEndSingleStrategy with its method name as tag, so the queue keeps only the newest command
 * of each kind, placed at the end. The inner command classes capture the call's arguments and
 * repeat the call through apply.
 */
package com.velbetec.gambitandroid.ui.menu.feedback

import com.velbetec.gambitandroid.model.TypeFeedbackModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

open class `FeedbackView$$State` : MvpViewState<FeedbackView>(), FeedbackView {
    override fun showProgress() {
        val showProgressViewCommand = ShowProgressCommand()
        // beforeApply runs even when no view is attached, so the command is still queued and
        // replayed once a view attaches.
        viewCommands.beforeApply(showProgressViewCommand)

        if (hasNotView()) {
            return
        }

        for (feedbackView in views) {
            feedbackView.showProgress()
        }

        viewCommands.afterApply(showProgressViewCommand)
    }

    override fun hideProgress() {
        val hideProgressViewCommand = HideProgressCommand()
        viewCommands.beforeApply(hideProgressViewCommand)

        if (hasNotView()) {
            return
        }

        for (feedbackView in views) {
            feedbackView.hideProgress()
        }

        viewCommands.afterApply(hideProgressViewCommand)
    }

    override fun showNoInternet(error: String) {
        // The error text is captured in the command, so a view attaching later is shown the same
        // message.
        val showNoInternetViewCommand = ShowNoInternetCommand(error)
        viewCommands.beforeApply(showNoInternetViewCommand)

        if (hasNotView()) {
            return
        }

        for (feedbackView in views) {
            feedbackView.showNoInternet(error)
        }

        viewCommands.afterApply(showNoInternetViewCommand)
    }

    override fun goToBack() {
        val goToBackViewCommand = GoToBackCommand()
        // Queued like the other commands, so a view that attaches after this call also receives
        // goToBack on replay.
        viewCommands.beforeApply(goToBackViewCommand)

        if (hasNotView()) {
            return
        }

        for (feedbackView in views) {
            feedbackView.goToBack()
        }

        viewCommands.afterApply(goToBackViewCommand)
    }

    override fun showFeedbackTypes(list: List<TypeFeedbackModel>) {
        val showFeedbackTypesViewCommand = ShowFeedbackTypesCommand(list)
        viewCommands.beforeApply(showFeedbackTypesViewCommand)

        if (hasNotView()) {
            return
        }

        for (feedbackView in views) {
            feedbackView.showFeedbackTypes(list)
        }

        viewCommands.afterApply(showFeedbackTypesViewCommand)
    }

    /**
     * A newer list replaces the older command in the queue, so a reattached view shows only the
     * latest list.
     */
    inner class ShowFeedbackTypesCommand(val list: List<TypeFeedbackModel>) : ViewCommand<FeedbackView>("showFeedbackTypes", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) {
            view.showFeedbackTypes(list)
        }
    }

    inner class GoToBackCommand : ViewCommand<FeedbackView>("goToBack", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) {
            view.goToBack()
        }
    }

    inner class ShowNoInternetCommand(val message: String) : ViewCommand<FeedbackView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) {
            view.showNoInternet(message)
        }
    }

    inner class HideProgressCommand : ViewCommand<FeedbackView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand : ViewCommand<FeedbackView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) {
            view.showProgress()
        }
    }
}
