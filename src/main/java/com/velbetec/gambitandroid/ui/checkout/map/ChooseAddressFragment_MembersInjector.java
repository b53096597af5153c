/*
 * Supplies a ChooseAddressFragment with its data manager and location manager. Each injectMembers
 * call queries the two stored providers once, data manager first. The static setters then write
 * the results into the fragment's fields, and callers may also invoke those setters one at a time.
 */
package com.velbetec.gambitandroid.ui.checkout.map;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseAddressFragment_MembersInjector
    implements MembersInjector<ChooseAddressFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<GamLocationManager> locationManagerProvider;

  public ChooseAddressFragment_MembersInjector(
      Provider<DataManager> apiProvider, Provider<GamLocationManager> locationManagerProvider) {
    this.apiProvider = apiProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<ChooseAddressFragment> create(
      Provider<DataManager> apiProvider, Provider<GamLocationManager> locationManagerProvider) {
    return new ChooseAddressFragment_MembersInjector(apiProvider, locationManagerProvider);
  }

  /**
   * Values come from get() on every call, so injecting the same fragment twice replaces both
   * fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(ChooseAddressFragment instance) {
    injectApi(instance, apiProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  public static void injectApi(ChooseAddressFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectLocationManager(
      ChooseAddressFragment instance, GamLocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
