/*
 * Wires five dependencies into a CheckoutFragment: an addresses holder, the basket, preference
 * storage, the data manager and analytics. One Provider per dependency is kept from construction.
 * injectMembers pulls a value from each and passes it to a static setter that assigns the fragment
 * field directly. The order is addresses, basket, sPref, api, analytics, so a provider that throws
 * leaves the later fields unset.
 */
package com.velbetec.gambitandroid.ui.checkout;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.AddressesClass;
import com.velbetec.gambitandroid.presentation.BasketClass;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one instance can inject any number of fragments.
 */
public final class CheckoutFragment_MembersInjector implements MembersInjector<CheckoutFragment> {
  private final Provider<AddressesClass> addressesProvider;

  private final Provider<BasketClass> basketProvider;

  private final Provider<PreferenceStorage> sPrefProvider;

  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  public CheckoutFragment_MembersInjector(
      Provider<AddressesClass> addressesProvider,
      Provider<BasketClass> basketProvider,
      Provider<PreferenceStorage> sPrefProvider,
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider) {
    this.addressesProvider = addressesProvider;
    this.basketProvider = basketProvider;
    this.sPrefProvider = sPrefProvider;
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Takes the same parameter order as the constructor. Neither one calls get(), so no dependency
   * is created until injectMembers runs.
   */
  public static MembersInjector<CheckoutFragment> create(
      Provider<AddressesClass> addressesProvider,
      Provider<BasketClass> basketProvider,
      Provider<PreferenceStorage> sPrefProvider,
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider) {
    return new CheckoutFragment_MembersInjector(
        addressesProvider, basketProvider, sPrefProvider, apiProvider, analyticsProvider);
  }

  /**
   * No null check is done here; whatever a provider returns is assigned unchanged.
   */
  @Override
  public void injectMembers(CheckoutFragment instance) {
    injectAddresses(instance, addressesProvider.get());
    injectBasket(instance, basketProvider.get());
    injectSPref(instance, sPrefProvider.get());
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, which requires the field to be visible from this package.
   */
  public static void injectAddresses(CheckoutFragment instance, AddressesClass addresses) {
    instance.addresses = addresses;
  }

  public static void injectBasket(CheckoutFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectSPref(CheckoutFragment instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }

  public static void injectApi(CheckoutFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(CheckoutFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
