/*
 * Fills three fields of an existing FavoriteClass: analytics, api (a DataManager) and sPref (a
 * PreferenceStorage). injectMembers pulls one value from each provider and assigns it through a
 * matching static method. Those methods can also be called on their own to set a single field.
 */
package com.velbetec.gambitandroid.presentation;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteClass_MembersInjector implements MembersInjector<FavoriteClass> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataManager> apiProvider;

  private final Provider<PreferenceStorage> sPrefProvider;

  public FavoriteClass_MembersInjector(
      Provider<Analytics> analyticsProvider,
      Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefProvider) {
    this.analyticsProvider = analyticsProvider;
    this.apiProvider = apiProvider;
    this.sPrefProvider = sPrefProvider;
  }

  public static MembersInjector<FavoriteClass> create(
      Provider<Analytics> analyticsProvider,
      Provider<DataManager> apiProvider,
      Provider<PreferenceStorage> sPrefProvider) {
    return new FavoriteClass_MembersInjector(analyticsProvider, apiProvider, sPrefProvider);
  }

  @Override
  public void injectMembers(FavoriteClass instance) {
    // Fields are set in a fixed order: analytics, then api, then sPref. Each provider is consulted
    // once per injectMembers call.
    injectAnalytics(instance, analyticsProvider.get());
    injectApi(instance, apiProvider.get());
    injectSPref(instance, sPrefProvider.get());
  }

  public static void injectAnalytics(FavoriteClass instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectApi(FavoriteClass instance, DataManager api) {
    // The api field receives a DataManager, not a GambitApi, so FavoriteClass reaches the network
    // through DataManager.
    instance.api = api;
  }

  public static void injectSPref(FavoriteClass instance, PreferenceStorage sPref) {
    // Direct assignment requires sPref, like the other two fields, to be non-private and non-final
    // in FavoriteClass.
    instance.sPref = sPref;
  }
}
