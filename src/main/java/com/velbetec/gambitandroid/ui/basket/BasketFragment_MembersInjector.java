/*
 * Fills the four dependency fields of a BasketFragment from Dagger providers. The constructor or
 * create stores one Provider per dependency, and injectMembers then asks each provider for a value
 * once. It hands each value to the matching static setter in the order api, sPref, basket,
 * analytics. The setters write straight into the fragment's fields, so those fields must stay
 * non-private and reachable from this package.
 */
package com.velbetec.gambitandroid.ui.basket;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.BasketClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketFragment_MembersInjector implements MembersInjector<BasketFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<PreferenceStorage> sPrefProvider;

  private final Provider<BasketClass> basketProvider;

  private final Provider<Analytics> analyticsProvider;

  public BasketFragment_MembersInjector(
      Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefProvider,
      Provider<BasketClass> basketProvider,
      Provider<Analytics> analyticsProvider) {
    this.apiProvider = apiProvider;
    this.sPrefProvider = sPrefProvider;
    this.basketProvider = basketProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BasketFragment> create(
      Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefProvider,
      Provider<BasketClass> basketProvider,
      Provider<Analytics> analyticsProvider) {
    return new BasketFragment_MembersInjector(
        apiProvider, sPrefProvider, basketProvider, analyticsProvider);
  }

  /**
   * Each call fetches a value from every provider through get(). Whether that value is a new
   * object or a shared one depends on how the provider was bound, not on this class.
   */
  @Override
  public void injectMembers(BasketFragment instance) {
    injectApi(instance, apiProvider.get());
    injectSPref(instance, sPrefProvider.get());
    injectBasket(instance, basketProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Can be called on its own to set only this field; the other three fields keep whatever they
   * already held.
   */
  public static void injectApi(BasketFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectSPref(BasketFragment instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }

  public static void injectBasket(BasketFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectAnalytics(BasketFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
