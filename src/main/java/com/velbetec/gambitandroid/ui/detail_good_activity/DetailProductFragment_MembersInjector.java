/*
 * Fills the api, basket, favorite and analytics fields of a DetailProductFragment. The constructor
 * or create keeps one Provider per field. injectMembers takes one value from each provider, in the
 * order api, basket, favorite, analytics, and hands it to a static setter that assigns the field
 * directly. The fields must be visible from this package for those assignments to compile.
 */
package com.velbetec.gambitandroid.ui.detail_good_activity;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailProductFragment_MembersInjector implements MembersInjector<DetailProductFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<BasketClass> basketProvider;

  private final Provider<FavoriteClass> favoriteProvider;

  private final Provider<Analytics> analyticsProvider;

  public DetailProductFragment_MembersInjector(Provider<DataManager> apiProvider,
      Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider,
      Provider<Analytics> analyticsProvider) {
    this.apiProvider = apiProvider;
    this.basketProvider = basketProvider;
    this.favoriteProvider = favoriteProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Does the same as the constructor but returns the MembersInjector interface, so callers need no
   * reference to this class.
   */
  public static MembersInjector<DetailProductFragment> create(Provider<DataManager> apiProvider,
      Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider,
      Provider<Analytics> analyticsProvider) {
    return new DetailProductFragment_MembersInjector(apiProvider, basketProvider, favoriteProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(DetailProductFragment instance) {
    // If a provider throws, the exception leaves this method and the fields after it are not set.
    injectApi(instance, apiProvider.get());
    injectBasket(instance, basketProvider.get());
    injectFavorite(instance, favoriteProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Each setter is public and static, so a caller that already holds the objects can fill the
   * fragment without the providers.
   */
  public static void injectApi(DetailProductFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectBasket(DetailProductFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectFavorite(DetailProductFragment instance, FavoriteClass favorite) {
    instance.favorite = favorite;
  }

  public static void injectAnalytics(DetailProductFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
