/*
 * Supplies an Analytics instance to Dagger. get() takes a Context from contextProvider and routes
 * it through the static provideAnalytics, which calls AnalyticsModule.provideAnalytics and checks
 * the result. The static form lets other code reuse that check without holding a factory object.
 */
package com.velbetec.gambitandroid.di.module;

import android.content.Context;

import com.velbetec.gambitandroid.analytics.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideAnalyticsFactory(
      AnalyticsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(module, contextProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsFactory create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideAnalyticsFactory(module, contextProvider);
  }

  public static Analytics provideAnalytics(AnalyticsModule instance, Context context) {
    // A null return from the module raises a NullPointerException here rather than injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(context));
  }
}
