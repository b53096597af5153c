/*
 * Commands the splash presenter sends to its screen. AddToEndSingleStrategy keeps only the latest
 * command for each method, to be replayed to a reattached view.
 */
package com.velbetec.gambitandroid

import com.velbetec.gambitandroid.model.ProfileModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SplashLoadView : MvpView {
    fun success(item: ProfileModel)

    fun error(exception: Throwable)

    fun navigateToMain()

}
