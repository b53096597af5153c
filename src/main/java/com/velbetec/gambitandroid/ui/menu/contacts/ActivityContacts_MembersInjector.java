/*
 * Fills an ActivityContacts' api and analytics fields through Dagger's MembersInjector contract.
 * The providers given to the constructor or to create are held, and injectMembers asks each one
 * for a value and passes it to the matching static setter.
 */
package com.velbetec.gambitandroid.ui.menu.contacts;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityContacts_MembersInjector implements MembersInjector<ActivityContacts> {
  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  public ActivityContacts_MembersInjector(
      Provider<DataManager> apiProvider, Provider<Analytics> analyticsProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ActivityContacts> create(
      Provider<DataManager> apiProvider, Provider<Analytics> analyticsProvider) {
    return new ActivityContacts_MembersInjector(apiProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ActivityContacts instance) {
    // The data manager is fetched and stored before the analytics provider runs. If
    // analyticsProvider.get() throws, api is already set and analytics is left as it was.
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectApi(ActivityContacts instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(ActivityContacts instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
