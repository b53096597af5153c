/*
 * Fills a ProfileFragment's data manager, analytics, preference storage and AddressesClass fields.
 * The four providers are kept from construction or from create. injectMembers takes one value from
 * each, in that order, and passes it to a static setter that writes the package-visible field, so
 * each setter can also be called by itself with a ready value.
 */
package com.velbetec.gambitandroid.ui.profile;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.AddressesClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<PreferenceStorage> prefsProvider;

  private final Provider<AddressesClass> addressProvider;

  public ProfileFragment_MembersInjector(
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<PreferenceStorage> prefsProvider,
      Provider<AddressesClass> addressProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
    this.prefsProvider = prefsProvider;
    this.addressProvider = addressProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<PreferenceStorage> prefsProvider,
      Provider<AddressesClass> addressProvider) {
    return new ProfileFragment_MembersInjector(
        apiProvider, analyticsProvider, prefsProvider, addressProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Providers are asked in field order. If one throws, the fields already set keep their values
    // and the remaining ones are not assigned.
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectAddress(instance, addressProvider.get());
  }

  public static void injectApi(ProfileFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(ProfileFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectPrefs(ProfileFragment instance, PreferenceStorage prefs) {
    instance.prefs = prefs;
  }

  /**
   * The field keeps whatever the provider returned at injection time, and nothing here updates it
   * afterwards.
   */
  public static void injectAddress(ProfileFragment instance, AddressesClass address) {
    instance.address = address;
  }
}
