/*
 * Sits between ProfilePresenter and whatever ProfileView is attached, and records each call as a
 * command so a view that attaches later can be brought up to date. Every method builds its command
 * and passes it to viewCommands.beforeApply, which queues it according to its strategy. If views
 * are attached, it then calls each of them and passes the command to afterApply. When no view is
 * attached, the command only waits in the queue for replay.
 */
package com.velbetec.gambitandroid.ui.profile

import com.velbetec.gambitandroid.model.ProfileModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ProfileView$$State`: MvpViewState<ProfileView>(), ProfileView {

    override fun showProfile(model: ProfileModel) {
        val showProfileCommand = ShowProfileCommand(model)
        // beforeApply runs before the attached-view check, so a call made while no view is
        // attached is still kept for replay.
        viewCommands.beforeApply(showProfileCommand)
        if (hasNotView()) {
            return
        }
        // Every attached view receives the call, not only the first.
        for (view in views) {
            view.showProfile(model)
        }
        // Lets the strategy drop the command after it has been applied.
        viewCommands.afterApply(showProfileCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand = HideProgressCommand()
        viewCommands.beforeApply(hideProgressCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideProgress()
        }
        viewCommands.afterApply(hideProgressCommand)
    }

    override fun showProgress() {
        val showProgressCommand = ShowProgressCommand()
        viewCommands.beforeApply(showProgressCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgress()
        }
        viewCommands.afterApply(showProgressCommand)
    }

    override fun showNoInternet() {
        val showNoInternetCommand = ShowNoInternetCommand()
        viewCommands.beforeApply(showNoInternetCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNoInternet()
        }
        viewCommands.afterApply(showNoInternetCommand)
    }

    override fun hideNoInternet() {
        val hideNoInternetCommand = HideNoInternetCommand()
        viewCommands.beforeApply(hideNoInternetCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideNoInternet()
        }
        viewCommands.afterApply(hideNoInternetCommand)
    }

    override fun clearDataProfile() {
        val clearDataProfileCommand = ClearDataProfileCommand()
        viewCommands.beforeApply(clearDataProfileCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.clearDataProfile()
        }
        viewCommands.afterApply(clearDataProfileCommand)
    }

    /**
     * Applied once, to the view attached then or to the next one that attaches.
     */
    inner class ShowProfileCommand(@JvmField val data: ProfileModel): ViewCommand<ProfileView>("showProfile", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showProfile(data)
        }
    }

    /**
     * AddToEndSingle keeps only the newest command of this class, at the end of the queue. For
     * example, showProgress, hideProgress, showProgress leaves [hideProgress, showProgress], so a
     * re-attached view ends with the progress visible.
     */
    inner class HideProgressCommand: ViewCommand<ProfileView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand: ViewCommand<ProfileView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showProgress()
        }
    }

    inner class ShowNoInternetCommand: ViewCommand<ProfileView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showNoInternet()
        }
    }

    /**
     * Show and hide are separate classes, so both stay queued and their order decides the replayed
     * state. For example, showNoInternet followed by hideNoInternet replays as hidden.
     */
    inner class HideNoInternetCommand: ViewCommand<ProfileView>("hideNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.hideNoInternet()
        }
    }

    /**
     * Under AddToEndSingle this command stays queued after it runs, so a view that attaches later
     * runs clearDataProfile too.
     */
    inner class ClearDataProfileCommand: ViewCommand<ProfileView>("clearDataProfile", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.clearDataProfile()
        }
    }
}
