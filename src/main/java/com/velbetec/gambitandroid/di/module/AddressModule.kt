package com.velbetec.gambitandroid.di.module

import android.content.Context

import com.velbetec.gambitandroid.presentation.AddressesClass

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AddressModule {

    /**
     * Singleton: every injection point shares one AddressesClass built from the graph's Context.
     */
    @Provides
    @Singleton
    fun provideBasket(ctx: Context) = AddressesClass(ctx)
}
