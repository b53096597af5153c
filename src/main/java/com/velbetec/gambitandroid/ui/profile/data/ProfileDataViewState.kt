/*
 * Implements ProfileDataView as a Moxy view state that records each call as a command and forwards
 * it to any attached views. Every method uses the same order: build a command, let the queue apply
 * the command's strategy in beforeApply, return if no view is attached, otherwise call each view
 * and then run afterApply. Because the command is queued before that return, a call made while no
 * view is attached is still replayed later.
 */
package com.velbetec.gambitandroid.ui.profile.data

import com.velbetec.gambitandroid.model.ProfileModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

open class `ProfileDataView$$State` : MvpViewState<ProfileDataView>(), ProfileDataView {
    /**
     * Each inner command captures one call and its arguments so that apply can replay it on a view
     * that attaches later.
     */
    inner class GoToProfileFragmentCommand : ViewCommand<ProfileDataView>("goToProfileFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileDataView) {
            view.goToProfileFragment()
        }
    }

    override fun goToProfileFragment() {
        var viewCommand = GoToProfileFragmentCommand()
        // beforeApply has to come before the hasNotView check, or a call made while no view is
        // attached would be dropped instead of queued.
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) return
        for (view in views) {
            view.goToProfileFragment()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Holds the model that was passed in, and a new instance replaces the previous one in the
     * queue, so a replay shows only the latest profile.
     */
    inner class ShowProfileDataCommand(val profile: ProfileModel) : ViewCommand<ProfileDataView>("showProfileData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileDataView) {
            view.showProfileData(profile)
        }
    }

    override fun showProfileData(model: ProfileModel) {
        var viewCommand = ShowProfileDataCommand(model)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showProfileData(model)
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class HideProgressCommand : ViewCommand<ProfileDataView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileDataView) {
            view.hideProgress()
        }
    }

    override fun hideProgress() {
        var viewCommand = HideProgressCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) return
        for (view in views) {
            view.hideProgress()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Show and hide are separate command classes, so both can sit in the queue and replay in the
     * order of their latest calls: showProgress then hideProgress replays show, then hide, and the
     * progress ends up hidden.
     */
    inner class ShowProgressCommand : ViewCommand<ProfileDataView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileDataView) {
            view.showProgress()
        }
    }

    override fun showProgress() {
        var viewCommand = ShowProgressCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showProgress()
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class ShowNoInternetCommand : ViewCommand<ProfileDataView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileDataView) {
            view.showNoInternet()
        }
    }

    override fun showNoInternet() {
        var viewCommand = ShowNoInternetCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) return
        for (view in views) {
            view.showNoInternet()
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class HideNoInternetCommand : ViewCommand<ProfileDataView>("hideNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileDataView) {
            view.hideNoInternet()
        }
    }

    override fun hideNoInternet() {
        var viewCommand = HideNoInternetCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) return
        for (view in views) {
            view.hideNoInternet()
        }
        viewCommands.afterApply(viewCommand)
    }
}
