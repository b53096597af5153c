/*
 * Fills five fields of a FavoriteFragment: basket, favorite, api, analytics and sPref. The
 * constructor or create keeps one Provider for each field. Each injectMembers call takes one value
 * from every provider in that order and passes it to a static setter that writes the field. The
 * fragment fields must be visible from this package for those direct writes to compile.
 */
package com.velbetec.gambitandroid.ui.favorite;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteFragment_MembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<BasketClass> basketProvider;

  private final Provider<FavoriteClass> favoriteProvider;

  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Supplies the PreferenceStorage object that ends up in the fragment's sPref field.
   */
  private final Provider<PreferenceStorage> sPrefProvider;

  public FavoriteFragment_MembersInjector(Provider<BasketClass> basketProvider,
      Provider<FavoriteClass> favoriteProvider, Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider, Provider<PreferenceStorage> sPrefProvider) {
    this.basketProvider = basketProvider;
    this.favoriteProvider = favoriteProvider;
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
    this.sPrefProvider = sPrefProvider;
  }

  /**
   * Takes the same five providers in the same order as the constructor and returns the
   * MembersInjector interface instead of this class.
   */
  public static MembersInjector<FavoriteFragment> create(Provider<BasketClass> basketProvider,
      Provider<FavoriteClass> favoriteProvider, Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider, Provider<PreferenceStorage> sPrefProvider) {
    return new FavoriteFragment_MembersInjector(basketProvider, favoriteProvider, apiProvider, analyticsProvider, sPrefProvider);
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    // The fields are set one after another; if a provider throws partway through, the fields after
    // it stay unset.
    injectBasket(instance, basketProvider.get());
    injectFavorite(instance, favoriteProvider.get());
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSPref(instance, sPrefProvider.get());
  }

  public static void injectBasket(FavoriteFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectFavorite(FavoriteFragment instance, FavoriteClass favorite) {
    instance.favorite = favorite;
  }

  public static void injectApi(FavoriteFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(FavoriteFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Like the other setters, this stores the value as given, with no check, so a caller may set
   * this one field alone.
   */
  public static void injectSPref(FavoriteFragment instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }
}
