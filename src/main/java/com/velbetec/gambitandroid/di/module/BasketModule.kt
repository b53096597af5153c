package com.velbetec.gambitandroid.di.module

import android.content.Context

import com.velbetec.gambitandroid.presentation.BasketClass

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class BasketModule {

    /**
     * Singleton: every injection point shares one BasketClass for the graph's lifetime.
     */
    @Provides
    @Singleton
    fun provideBasket(ctx: Context) = BasketClass(ctx)
}
