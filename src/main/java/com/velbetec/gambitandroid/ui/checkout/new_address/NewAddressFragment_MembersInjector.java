/*
 * Injects a NewAddressFragment with an addresses holder, the data manager and preference storage.
 * Construction only keeps the three providers. injectMembers reads each provider once, in the
 * order address, api, sPref, and passes the result to a static setter that assigns the fragment's
 * field.
 */
package com.velbetec.gambitandroid.ui.checkout.new_address;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.AddressesClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewAddressFragment_MembersInjector implements MembersInjector<NewAddressFragment> {
  /**
   * Named addressProvider, but it supplies the field called address, whose type is AddressesClass.
   */
  private final Provider<AddressesClass> addressProvider;

  private final Provider<DataManager> apiProvider;

  private final Provider<PreferenceStorage> sPrefProvider;

  public NewAddressFragment_MembersInjector(
      Provider<AddressesClass> addressProvider,
      Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefProvider) {
    this.addressProvider = addressProvider;
    this.apiProvider = apiProvider;
    this.sPrefProvider = sPrefProvider;
  }

  public static MembersInjector<NewAddressFragment> create(
      Provider<AddressesClass> addressProvider,
      Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefProvider) {
    return new NewAddressFragment_MembersInjector(addressProvider, apiProvider, sPrefProvider);
  }

  /**
   * If a get() call throws, the fields after it stay as they were, because the assignments happen
   * one by one with no rollback.
   */
  @Override
  public void injectMembers(NewAddressFragment instance) {
    injectAddress(instance, addressProvider.get());
    injectApi(instance, apiProvider.get());
    injectSPref(instance, sPrefProvider.get());
  }

  /**
   * Can also be called alone to replace only this field.
   */
  public static void injectAddress(NewAddressFragment instance, AddressesClass address) {
    instance.address = address;
  }

  public static void injectApi(NewAddressFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectSPref(NewAddressFragment instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }
}
