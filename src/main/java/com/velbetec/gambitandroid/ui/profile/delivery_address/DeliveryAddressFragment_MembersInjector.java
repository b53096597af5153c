/*
 * Fills a DeliveryAddressFragment's AddressesClass, preference storage and data manager fields.
 * The address provider is read first and the api provider last. injectMembers passes each value to
 * a static setter that assigns the field directly.
 */
package com.velbetec.gambitandroid.ui.profile.delivery_address;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.AddressesClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeliveryAddressFragment_MembersInjector
    implements MembersInjector<DeliveryAddressFragment> {
  private final Provider<AddressesClass> addressProvider;

  private final Provider<PreferenceStorage> sPrefsProvider;

  private final Provider<DataManager> apiProvider;

  public DeliveryAddressFragment_MembersInjector(
      Provider<AddressesClass> addressProvider,
      Provider<PreferenceStorage> sPrefsProvider,
      Provider<DataManager> apiProvider) {
    this.addressProvider = addressProvider;
    this.sPrefsProvider = sPrefsProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Each parameter has a different Provider type, so the compiler rejects arguments passed in the
   * wrong order.
   */
  public static MembersInjector<DeliveryAddressFragment> create(
      Provider<AddressesClass> addressProvider,
      Provider<PreferenceStorage> sPrefsProvider,
      Provider<DataManager> apiProvider) {
    return new DeliveryAddressFragment_MembersInjector(
        addressProvider, sPrefsProvider, apiProvider);
  }

  @Override
  public void injectMembers(DeliveryAddressFragment instance) {
    // The order here is address, sPrefs, api. If a provider throws, the earlier fields stay set
    // and the later ones keep their previous values.
    injectAddress(instance, addressProvider.get());
    injectSPrefs(instance, sPrefsProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectAddress(DeliveryAddressFragment instance, AddressesClass address) {
    instance.address = address;
  }

  public static void injectSPrefs(DeliveryAddressFragment instance, PreferenceStorage sPrefs) {
    instance.sPrefs = sPrefs;
  }

  public static void injectApi(DeliveryAddressFragment instance, DataManager api) {
    instance.api = api;
  }
}
