/*
 * Stands between the presenter and the attached views. Each showBookTable call is recorded as a
 * command, sent to every attached view, and kept for replay to views that attach later.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke

import com.velbetec.gambitandroid.model.Houses
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `BookTableView$$State` : MvpViewState<BookTableView>(), BookTableView {

    override fun showBookTable(houses: ArrayList<Houses>) {
        val command = ShowBookTableCommand(houses)
        // The command is recorded before the check below, so it is still queued for replay when no
        // view is attached. AddToEndSingleStrategy keeps only the latest showBookTable.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBookTable(houses)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowBookTableCommand(val houses: ArrayList<Houses>) :
            ViewCommand<BookTableView>("showBookTable", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BookTableView) {
            view.showBookTable(houses)
        }
    }

}
