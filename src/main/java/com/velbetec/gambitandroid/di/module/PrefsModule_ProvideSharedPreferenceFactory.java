/*
 * Supplies PreferenceStorage to Dagger by passing a Context from contextProvider into
 * PrefsModule.provideSharedPreference. get() delegates to the static provideSharedPreference, so
 * the same null check covers both the factory path and direct static calls.
 */
package com.velbetec.gambitandroid.di.module;

import android.content.Context;

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrefsModule_ProvideSharedPreferenceFactory
    implements Factory<PreferenceStorage> {
  private final PrefsModule module;

  private final Provider<Context> contextProvider;

  public PrefsModule_ProvideSharedPreferenceFactory(
      PrefsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStorage get() {
    // The Context is fetched and the module method runs again on every call to get().
    return provideSharedPreference(module, contextProvider.get());
  }

  public static PrefsModule_ProvideSharedPreferenceFactory create(
      PrefsModule module, Provider<Context> contextProvider) {
    return new PrefsModule_ProvideSharedPreferenceFactory(module, contextProvider);
  }

  public static PreferenceStorage provideSharedPreference(PrefsModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing PreferenceStorage fails here instead of at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreference(context));
  }
}
