/*
 * Turns SearchView calls into Moxy view commands, so they reach every attached view now and can be
 * replayed to views that attach later. Each method wraps its arguments in a command and lets the
 * command queue apply that command's strategy. It returns early when no view is attached;
 * otherwise it calls the method on each view, then finishes the strategy step. The strategy named
 * in each command decides whether it stays queued. Skip commands are never kept, add-to-end-single
 * keeps only the newest command with its tag, and add-to-end keeps every call.
 */
package com.velbetec.gambitandroid.ui.search

import com.velbetec.gambitandroid.model.Products
import java.util.ArrayList
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

open class `SearchView$$State` : MvpViewState<SearchView>(), SearchView {

    override fun showProductsSearch(goods: ArrayList<Products>) {
        ShowProductsSearchCommand(goods).apply {
            // The strategy runs before the no-view check. So with no view attached, a skip command
            // is simply lost, while queued commands wait for replay.
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showProductsSearch(goods) }

            viewCommands.afterApply(this)
        }
    }

    override fun showPaging(list: List<Products>, isFromNoInternet: Boolean) {
        // Under add-to-end-single, a new paging call removes the earlier one from the queue, so a
        // reattached view gets only the latest list.
        ShowPagingCommand(list, isFromNoInternet).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showPaging(list, isFromNoInternet) }

            viewCommands.afterApply(this)
        }
    }

    override fun showNoInternet() {
        // The show and hide calls all add to the end, so a reattached view replays them in order.
        // For example, show then hide leaves the view hidden.
        ShowNoInternetCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showNoInternet() }

            viewCommands.afterApply(this)
        }
    }

    override fun hideNoInternet() {
        HideNoInternetCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.hideNoInternet() }

            viewCommands.afterApply(this)
        }
    }

    override fun showProgress() {
        ShowProgressCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showProgress() }

            viewCommands.afterApply(this)
        }
    }

    override fun hideProgress() {
        HideProgressCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.hideProgress() }

            viewCommands.afterApply(this)
        }
    }

    override fun showNoInternetPaging() {
        ShowNoInternetPagingCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showNoInternetPaging() }

            viewCommands.afterApply(this)
        }
    }

    override fun hideNoInternerPaging() {
        HideNoInternerPagingCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.hideNoInternerPaging() }

            viewCommands.afterApply(this)
        }
    }

    inner class ShowProductsSearchCommand(val goods: ArrayList<Products>): ViewCommand<SearchView>("showProductsSearch", SkipStrategy::class.java){
        override fun apply(view: SearchView) {
            view.showProductsSearch(goods)
        }
    }

    /**
     * Strategies such as add-to-end-single find commands by this tag string.
     */
    inner class ShowPagingCommand(val list: List<Products>, val isFromNoInternet: Boolean): ViewCommand<SearchView>("showPaging", AddToEndSingleStrategy::class.java){
        /**
         * The queue calls apply when replaying to a view that attaches later.
         */
        override fun apply(view: SearchView) {
            view.showPaging(list, isFromNoInternet)
        }
    }

    inner class ShowNoInternetCommand(): ViewCommand<SearchView>("showNoInternet", AddToEndStrategy::class.java){
        override fun apply(view: SearchView) {
            view.showNoInternet()
        }
    }

    inner class HideNoInternetCommand(): ViewCommand<SearchView>("hideNoInternet", AddToEndStrategy::class.java){
        override fun apply(view: SearchView) {
            view.hideNoInternet()
        }
    }

    inner class ShowProgressCommand(): ViewCommand<SearchView>("showProgress", AddToEndStrategy::class.java){
        override fun apply(view: SearchView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand(): ViewCommand<SearchView>("hideProgress", AddToEndStrategy::class.java){
        override fun apply(view: SearchView) {
            view.hideProgress()
        }
    }

    inner class ShowNoInternetPagingCommand(): ViewCommand<SearchView>("showNoInternetPaging", AddToEndStrategy::class.java){
        override fun apply(view: SearchView) {
            view.showNoInternetPaging()
        }
    }

    /**
     * The tag and method keep the interface's spelling, so they match the declared method.
     */
    inner class HideNoInternerPagingCommand(): ViewCommand<SearchView>("hideNoInternerPaging", AddToEndStrategy::class.java){
        override fun apply(view: SearchView) {
            view.hideNoInternerPaging()
        }
    }
}
