/*
 * Lists the screen commands the presenter sends; the class-level AddToEndSingleStrategy keeps only
 * the latest command of each kind for replay.
 */
package com.velbetec.gambitandroid.ui.menu.contacts

import com.velbetec.gambitandroid.model.ContactsModel

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ContactView : MvpView {
fun showContact(contacts:ContactsModel)
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun hideError()
}
