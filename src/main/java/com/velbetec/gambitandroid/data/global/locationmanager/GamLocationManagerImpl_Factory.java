/*
 * Builds GamLocationManagerImpl objects for Dagger. The factory holds a Context provider, and each
 * get() reads a Context from it and passes it to newInstance, which calls the constructor.
 */
package com.velbetec.gambitandroid.data.global.locationmanager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamLocationManagerImpl_Factory implements Factory<GamLocationManagerImpl> {

    private final Provider<Context> contextProvider;

    public GamLocationManagerImpl_Factory(Provider<Context> contextProvider){
        this.contextProvider = contextProvider;
    }

    @Override
    public GamLocationManagerImpl get() {
        // Nothing is cached here, so each get() returns a new manager.
        return newInstance(contextProvider.get());
    }

    public static GamLocationManagerImpl_Factory create(Provider<Context> contextProvider){
        return new GamLocationManagerImpl_Factory(contextProvider);
    }

    public static GamLocationManagerImpl newInstance(Context context){
        return new GamLocationManagerImpl(context);
    }
}
