/*
 * Builds FeedbackPresenter objects for Dagger. get() reads one value from each of the three held
 * providers, in api, analytics, prefs order, and passes them to newInstance, which calls the
 * presenter's constructor.
 */
package com.velbetec.gambitandroid.ui.menu.feedback;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<PreferenceStorage> prefsProvider;

  public FeedbackPresenter_Factory(
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<PreferenceStorage> prefsProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // Every call builds a new presenter and asks each provider again, so whether presenters share
    // their dependencies depends on how those providers are scoped.
    return newInstance(
        apiProvider.get(), analyticsProvider.get(), prefsProvider.get());
  }

  public static FeedbackPresenter_Factory create(
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<PreferenceStorage> prefsProvider) {
    return new FeedbackPresenter_Factory(apiProvider, analyticsProvider, prefsProvider);
  }

  /** Proxies {@link FeedbackPresenter#FeedbackPresenter(DataManager, Analytics,
      PreferenceStorage)}. */
  public static FeedbackPresenter newInstance(
      DataManager api, Analytics analytics, PreferenceStorage prefs) {
    return new FeedbackPresenter(api, analytics, prefs);
  }
}
