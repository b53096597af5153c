package com.velbetec.gambitandroid.di.module

import android.content.Context

import com.velbetec.gambitandroid.presentation.FavoriteClass

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class FavoriteClassModule {

    /**
     * Singleton: every injection point receives the same FavoriteClass built from the graph's
     * Context.
     */
    @Provides
    @Singleton
    fun provideBasket(ctx: Context) = FavoriteClass(ctx)
}
