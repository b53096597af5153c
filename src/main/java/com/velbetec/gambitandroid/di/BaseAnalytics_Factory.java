/*
 * Builds a BaseAnalytics from a list of Analytics implementations supplied by a Dagger Provider;
 * get() fetches the list and passes it to newInstance, which callers can also use directly with a
 * list they already hold.
 */
package com.velbetec.gambitandroid.di;

import com.velbetec.gambitandroid.analytics.Analytics;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class BaseAnalytics_Factory implements Factory<BaseAnalytics> {
  private final Provider<List<? extends Analytics>> analyticsProvider;

  public BaseAnalytics_Factory(Provider<List<? extends Analytics>> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BaseAnalytics get() {
    // The provider is asked for the list on every call, so each get() constructs a fresh
    // BaseAnalytics.
    return newInstance(analyticsProvider.get());
  }

  public static BaseAnalytics_Factory create(
      Provider<List<? extends Analytics>> analyticsProvider) {
    return new BaseAnalytics_Factory(analyticsProvider);
  }

  public static BaseAnalytics newInstance(List<? extends Analytics> analytics) {
    return new BaseAnalytics(analytics);
  }
}
