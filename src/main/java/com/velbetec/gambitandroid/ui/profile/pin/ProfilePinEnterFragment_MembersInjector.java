/*
 * Writes three dependencies into a ProfilePinEnterFragment: its DataManager, Analytics and
 * PreferenceStorage fields. The constructor, which create wraps, captures the providers once. Each
 * injectMembers call asks every provider for a value and assigns it, in the order api, analytics,
 * prefs.
 */
package com.velbetec.gambitandroid.ui.profile.pin;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePinEnterFragment_MembersInjector
    implements MembersInjector<ProfilePinEnterFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<PreferenceStorage> prefsProvider;

  /**
   * The providers are stored as given. A null one is not caught here and only fails when
   * injectMembers calls get on it.
   */
  public ProfilePinEnterFragment_MembersInjector(
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<PreferenceStorage> prefsProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ProfilePinEnterFragment> create(
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<PreferenceStorage> prefsProvider) {
    return new ProfilePinEnterFragment_MembersInjector(apiProvider, analyticsProvider, prefsProvider);
  }

  @Override
  public void injectMembers(ProfilePinEnterFragment instance) {
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectApi(ProfilePinEnterFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(ProfilePinEnterFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Because this method is static and public, prefs can be set on a fragment directly, without
   * building the injector or its providers.
   */
  public static void injectPrefs(ProfilePinEnterFragment instance, PreferenceStorage prefs) {
    instance.prefs = prefs;
  }
}
