package com.velbetec.gambitandroid.di.module

import android.content.Context

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.data.prefs.PrefsHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PrefsModule {

    @Provides
    @Singleton
    fun provideSharedPreference(context: Context): PreferenceStorage = PrefsHelper(context)
}
