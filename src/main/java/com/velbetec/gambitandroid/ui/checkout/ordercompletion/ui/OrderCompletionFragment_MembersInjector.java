/*
 * Fills the two fields an OrderCompletionFragment needs, the data manager and preference storage.
 * The providers are stored at construction and read only inside injectMembers, api first and then
 * sPref. Each result goes to a static setter that writes the field directly.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderCompletionFragment_MembersInjector
    implements MembersInjector<OrderCompletionFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<PreferenceStorage> sPrefProvider;

  public OrderCompletionFragment_MembersInjector(
      Provider<DataManager> apiProvider, Provider<PreferenceStorage> sPrefProvider) {
    this.apiProvider = apiProvider;
    this.sPrefProvider = sPrefProvider;
  }

  public static MembersInjector<OrderCompletionFragment> create(
      Provider<DataManager> apiProvider, Provider<PreferenceStorage> sPrefProvider) {
    return new OrderCompletionFragment_MembersInjector(apiProvider, sPrefProvider);
  }

  /**
   * A second call on the same fragment overwrites both fields with fresh get() results.
   */
  @Override
  public void injectMembers(OrderCompletionFragment instance) {
    injectApi(instance, apiProvider.get());
    injectSPref(instance, sPrefProvider.get());
  }

  public static void injectApi(OrderCompletionFragment instance, DataManager api) {
    instance.api = api;
  }

  /**
   * Assigns without checking; the field must be reachable from this package.
   */
  public static void injectSPref(OrderCompletionFragment instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }
}
