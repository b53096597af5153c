/*
 * Commands the presenter sends to the profile-data screen; AddToEndSingle keeps only the latest
 * call of each for replay.
 */
package com.velbetec.gambitandroid.ui.profile.data

import com.velbetec.gambitandroid.model.ProfileModel

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileDataView: MvpView {
    fun goToProfileFragment()
    fun showProfileData(profile: ProfileModel)
    fun hideProgress()
    fun showProgress()
    fun showNoInternet()
    fun hideNoInternet()
}
