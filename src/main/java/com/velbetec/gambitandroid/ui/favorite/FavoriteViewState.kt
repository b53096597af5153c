/*
 * Buffers FavoriteView calls for Moxy. Each method builds a ViewCommand, passes it to
 * viewCommands.beforeApply, then applies it to every attached view and reports afterApply. If no
 * view is attached, the method returns after beforeApply and leaves the command queued for replay
 * when a view attaches. All seven commands use AddToEndSingleStrategy, so a new call of one kind
 * displaces the previous queued one of that kind while other kinds stay queued.
 */
package com.velbetec.gambitandroid.ui.favorite

import com.velbetec.gambitandroid.model.Products
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `FavoriteView$$State` : MvpViewState<FavoriteView>(), FavoriteView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        // Runs even when no view is attached, because this is what puts the command into the
        // replay queue.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgress()
        }
        // Reached only when at least one view received the call directly.
        viewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun showNoInternet() {
        val command = ShowNoInternetCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNoInternet()
        }
        viewCommands.afterApply(command)
    }

    override fun hideNoInternet() {
        val command = HideNoInternetCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideNoInternet()
        }
        viewCommands.afterApply(command)
    }

    override fun showEmptyScreen() {
        val command = ShowEmptyScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showEmptyScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun showProductsFavoriteLocal(array: ArrayList<Products>) {
        // The command stores this list reference rather than a copy, so a replay shows the list's
        // contents as they are at replay time.
        val command = ShowProductsFavoriteLocalCommand(array)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProductsFavoriteLocal(array)
        }
        viewCommands.afterApply(command)
    }

    override fun showProductsFavoriteFromApi(favoriteList: List<Products>) {
        // Follows the same pattern as showProductsFavoriteLocal but is typed as List, so the
        // caller may pass any List implementation.
        val command = ShowProductsFavoriteFromApiCommand(favoriteList)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProductsFavoriteFromApi(favoriteList)
        }
        viewCommands.afterApply(command)

    }

    /**
     * Each inner command's apply repeats the direct view call, and Moxy invokes it when restoring
     * state to a newly attached view.
     */
    inner class ShowProgressCommand : ViewCommand<FavoriteView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<FavoriteView>("hideProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.hideProgress()
        }
    }

    inner class ShowNoInternetCommand : ViewCommand<FavoriteView>("showNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.showNoInternet()
        }
    }

    inner class HideNoInternetCommand : ViewCommand<FavoriteView>("hideNoInternet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.hideNoInternet()
        }
    }

    inner class ShowEmptyScreenCommand : ViewCommand<FavoriteView>("showEmptyScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.showEmptyScreen()
        }
    }

    /**
     * Keeping the list as a property lets the command outlive the call and replay the same data.
     */
    inner class ShowProductsFavoriteLocalCommand(val array: ArrayList<Products>) : ViewCommand<FavoriteView>("showProductsFavoriteLocal", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.showProductsFavoriteLocal(array)
        }
    }

    /**
     * Holds favoriteList by reference for replay, like ShowProductsFavoriteLocalCommand.
     */
    inner class ShowProductsFavoriteFromApiCommand(val favoriteList: List<Products>) : ViewCommand<FavoriteView>("showProductsFavoriteFromApi", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoriteView) {
            view.showProductsFavoriteFromApi(favoriteList)
        }
    }
}
