/*
 * Supplies TokenInterceptor objects for Dagger. Each get() reads a PreferenceStorage from the
 * provider and hands it to the interceptor's constructor through newInstance.
 */
package com.velbetec.gambitandroid.data.global.network;

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenInterceptor_Factory implements Factory<TokenInterceptor> {

    private final Provider<PreferenceStorage> userPreferencesProvider;

    public TokenInterceptor_Factory(Provider<PreferenceStorage> userPreferencesProvider) {
        this.userPreferencesProvider = userPreferencesProvider;
    }

    @Override
    public TokenInterceptor get() {
        // The storage is fetched when get() runs, not when the factory is created.
        return newInstance(userPreferencesProvider.get());
    }

    public static TokenInterceptor_Factory create(Provider<PreferenceStorage> userPreferencesProvider) {
        return new TokenInterceptor_Factory(userPreferencesProvider);
    }

    /**
     * Skips the provider, so a caller that already holds a PreferenceStorage can build an
     * interceptor directly.
     */
    public static TokenInterceptor newInstance(PreferenceStorage userPreferences) {
        return new TokenInterceptor(userPreferences);
    }
}
