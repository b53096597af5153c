package com.velbetec.gambitandroid.di.module

import android.content.Context

import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.analytics.FacebookAnalytics
import com.velbetec.gambitandroid.analytics.FirebaseAnalytics
import com.velbetec.gambitandroid.analytics.YandexAnalytics
import com.velbetec.gambitandroid.di.BaseAnalytics

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AnalyticsModule {

    @Provides
    @Singleton
    fun provideAnalytics(context: Context): Analytics {
        // Wraps the three trackers in a single Analytics, in the order listed; only
        // FacebookAnalytics takes the Context.
        return BaseAnalytics(listOf(YandexAnalytics(), FirebaseAnalytics(), FacebookAnalytics(context)))
    }
}
