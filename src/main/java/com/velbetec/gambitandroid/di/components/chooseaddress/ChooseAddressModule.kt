/*
 * Binds GamLocationManager to GamLocationManagerImpl for the choose-address graph only.
 */
package com.velbetec.gambitandroid.di.components.chooseaddress

import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManager
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManagerImpl

import dagger.Binds
import dagger.Module
import dagger.Reusable

@Module
interface ChooseAddressModule {

    @Binds
    @Reusable
    fun provideGamLocationManager(impl: GamLocationManagerImpl): GamLocationManager
}
