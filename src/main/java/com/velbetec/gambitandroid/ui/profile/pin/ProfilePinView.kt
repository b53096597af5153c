/*
 * Callbacks the presenter uses to drive the PIN screen, replayed by default under
 * AddToEndSingleStrategy.
 */
package com.velbetec.gambitandroid.ui.profile.pin

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfilePinView : MvpView {

    fun navigateProfile()

    fun showError()

    fun showProgress()

    fun hideProgress()
}
