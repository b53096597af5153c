/*
 * Fills five fields of a HomeFragment: dataManager, basket, favorite, analytics and sPrefs. One
 * Provider per field is kept from construction. Each injectMembers call takes one value from every
 * provider in that order and passes it to a static setter that assigns the field directly. The
 * fields must be visible from this package for those writes to compile.
 */
package com.velbetec.gambitandroid.ui.home;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<BasketClass> basketProvider;

  private final Provider<FavoriteClass> favoriteProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Supplies the PreferenceStorage object for the fragment's sPrefs field.
   */
  private final Provider<PreferenceStorage> sPrefsProvider;

  public HomeFragment_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider,
      Provider<Analytics> analyticsProvider, Provider<PreferenceStorage> sPrefsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.basketProvider = basketProvider;
    this.favoriteProvider = favoriteProvider;
    this.analyticsProvider = analyticsProvider;
    this.sPrefsProvider = sPrefsProvider;
  }

  /**
   * Does the same as the constructor; the five providers must be given in the same order, because
   * both take parameters of differing types in one fixed sequence.
   */
  public static MembersInjector<HomeFragment> create(Provider<DataManager> dataManagerProvider,
      Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider,
      Provider<Analytics> analyticsProvider, Provider<PreferenceStorage> sPrefsProvider) {
    return new HomeFragment_MembersInjector(dataManagerProvider, basketProvider, favoriteProvider, analyticsProvider, sPrefsProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // dataManager is set first; if any get() call throws, the fields after it keep whatever value
    // they had before.
    injectDataManager(instance, dataManagerProvider.get());
    injectBasket(instance, basketProvider.get());
    injectFavorite(instance, favoriteProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSPrefs(instance, sPrefsProvider.get());
  }

  /**
   * The setters are public and static, so a caller holding the objects can fill one field alone,
   * bypassing the providers.
   */
  public static void injectDataManager(HomeFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectBasket(HomeFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectFavorite(HomeFragment instance, FavoriteClass favorite) {
    instance.favorite = favorite;
  }

  public static void injectAnalytics(HomeFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectSPrefs(HomeFragment instance, PreferenceStorage sPrefs) {
    instance.sPrefs = sPrefs;
  }
}
