package com.velbetec.gambitandroid.ui.profile

import com.velbetec.gambitandroid.model.ProfileModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndSingleStrategy keeps only the latest call of each command type, and that call is
 * replayed when a view attaches.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ProfileView: MvpView {
    // Runs once: replayed to a re-created view, an empty first name would open personal data again.
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProfile(data: ProfileModel)
    fun hideProgress()
    fun showProgress()
    fun showNoInternet()
    fun hideNoInternet()
    fun clearDataProfile()
}
