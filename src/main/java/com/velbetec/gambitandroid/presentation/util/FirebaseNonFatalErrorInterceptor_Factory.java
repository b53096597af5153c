package com.velbetec.gambitandroid.presentation.util;

import android.content.Context;

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseNonFatalErrorInterceptor_Factory implements Factory<FirebaseNonFatalErrorInterceptor> {

    private final Provider<Context> contextProvider;

    private final Provider<PreferenceStorage> sPrefsProvider;

    public FirebaseNonFatalErrorInterceptor_Factory(Provider<Context> contextProvider, Provider<PreferenceStorage> sPrefsProvider) {
        this.contextProvider = contextProvider;
        this.sPrefsProvider = sPrefsProvider;
    }

    @Override
    public FirebaseNonFatalErrorInterceptor get() {
        return newInstance(contextProvider.get(), sPrefsProvider.get());
    }

    public static FirebaseNonFatalErrorInterceptor_Factory create(Provider<Context> contextProvider, Provider<PreferenceStorage> sPrefsProvider) {
        return new FirebaseNonFatalErrorInterceptor_Factory(contextProvider, sPrefsProvider);
    }

    public static FirebaseNonFatalErrorInterceptor newInstance(Context context, PreferenceStorage sPrefs) {
        return new FirebaseNonFatalErrorInterceptor(context, sPrefs);
    }
}
