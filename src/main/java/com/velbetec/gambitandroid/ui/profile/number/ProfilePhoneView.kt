/*
 * Defines the phone screen's view callbacks. error replays its last call to a newly attached view,
 * while goToSms and setPhoneAndKey are never replayed.
 */
package com.velbetec.gambitandroid.ui.profile.number

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfilePhoneView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun goToSms(phone: String)

    fun error()

    @StateStrategyType(SkipStrategy::class)
    fun setPhoneAndKey()
}
