/*
 * Supplies a ProfilePhoneFragment with its DataManager and Analytics fields. The constructor keeps
 * both providers. injectMembers pulls one value from each and assigns it through the static inject
 * methods. Those methods are public, so either field can also be set directly.
 */
package com.velbetec.gambitandroid.ui.profile.number;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePhoneFragment_MembersInjector
    implements MembersInjector<ProfilePhoneFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  public ProfilePhoneFragment_MembersInjector(
      Provider<DataManager> apiProvider, Provider<Analytics> analyticsProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ProfilePhoneFragment> create(
      Provider<DataManager> apiProvider, Provider<Analytics> analyticsProvider) {
    return new ProfilePhoneFragment_MembersInjector(apiProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ProfilePhoneFragment instance) {
    // If either provider's get throws, injection stops at that point, so any field after it stays
    // unset.
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectApi(ProfilePhoneFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(ProfilePhoneFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
