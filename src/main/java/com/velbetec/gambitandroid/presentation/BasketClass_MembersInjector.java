/*
 * Injects an Analytics value into the analytics field of an existing BasketClass. injectMembers
 * obtains it from analyticsProvider and assigns it through the static injectAnalytics.
 */
package com.velbetec.gambitandroid.presentation;

import com.velbetec.gambitandroid.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketClass_MembersInjector implements MembersInjector<BasketClass> {
  private final Provider<Analytics> analyticsProvider;

  public BasketClass_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BasketClass> create(Provider<Analytics> analyticsProvider) {
    return new BasketClass_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BasketClass instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(BasketClass instance, Analytics analytics) {
    // Assigns the field directly, so BasketClass.analytics must be accessible from this package
    // and not final.
    instance.analytics = analytics;
  }
}
