/*
 * Fills five fields of a SearchFragment (basket, favorite, api, sPrefs and analytics) from five
 * providers passed in at construction. injectMembers fetches a value from each provider in that
 * order. It passes each value to the matching static setter, which only assigns the field. The
 * setters are public, so any single field can be set on its own.
 */
package com.velbetec.gambitandroid.ui.search;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector
    implements MembersInjector<SearchFragment> {
  private final Provider<BasketClass> basketProvider;

  private final Provider<FavoriteClass> favoriteProvider;

  private final Provider<DataManager> apiProvider;

  private final Provider<PreferenceStorage> sPrefsProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * All five provider types differ. A mix-up of arguments between create and this constructor
   * therefore fails to compile instead of wiring a field to the wrong dependency.
   */
  public SearchFragment_MembersInjector(Provider<BasketClass> basketProvider,
      Provider<FavoriteClass> favoriteProvider, Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefsProvider, Provider<Analytics> analyticsProvider) {
    this.basketProvider = basketProvider;
    this.favoriteProvider = favoriteProvider;
    this.apiProvider = apiProvider;
    this.sPrefsProvider = sPrefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<BasketClass> basketProvider,
      Provider<FavoriteClass> favoriteProvider, Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefsProvider, Provider<Analytics> analyticsProvider) {
    return new SearchFragment_MembersInjector(
        basketProvider, favoriteProvider, apiProvider, sPrefsProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The get calls run on every injection, one after another. If one throws, the fields before
    // it, such as basket, are already assigned, while later ones such as api or analytics stay
    // unset.
    injectBasket(instance, basketProvider.get());
    injectFavorite(instance, favoriteProvider.get());
    injectApi(instance, apiProvider.get());
    injectSPrefs(instance, sPrefsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectBasket(SearchFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectFavorite(SearchFragment instance, FavoriteClass favorite) {
    instance.favorite = favorite;
  }

  public static void injectApi(SearchFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectSPrefs(SearchFragment instance, PreferenceStorage sPrefs) {
    instance.sPrefs = sPrefs;
  }

  public static void injectAnalytics(SearchFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
