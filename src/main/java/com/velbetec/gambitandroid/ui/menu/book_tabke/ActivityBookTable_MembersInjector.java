/*
 * Fills the api and analytics fields of an ActivityBookTable from two providers kept at
 * construction. injectMembers takes one value from each provider and passes it to a static setter
 * that writes the field. The fields must be visible from this package for those writes to compile.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityBookTable_MembersInjector implements MembersInjector<ActivityBookTable> {
  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  public ActivityBookTable_MembersInjector(Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ActivityBookTable> create(Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider) {
    return new ActivityBookTable_MembersInjector(apiProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ActivityBookTable instance) {
    // api is set before analytics; if the first get() throws, analytics is left unset.
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Stores the DataManager as given into the activity's api field.
   */
  public static void injectApi(ActivityBookTable instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(ActivityBookTable instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
