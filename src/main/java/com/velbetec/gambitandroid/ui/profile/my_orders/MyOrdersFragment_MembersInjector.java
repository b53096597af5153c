/*
 * Sets a MyOrdersFragment's api field. The DataManager provider is held from construction, and
 * injectMembers fetches one value per call and assigns it through the static injectApi.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders;

import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyOrdersFragment_MembersInjector implements MembersInjector<MyOrdersFragment> {
  private final Provider<DataManager> apiProvider;

  public MyOrdersFragment_MembersInjector(Provider<DataManager> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MyOrdersFragment> create(Provider<DataManager> apiProvider) {
    return new MyOrdersFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(MyOrdersFragment instance) {
    injectApi(instance, apiProvider.get());
  }

  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectApi(MyOrdersFragment instance, DataManager api) {
    instance.api = api;
  }
}
