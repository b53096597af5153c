/*
 * Sets the api field of a NotificationsFragment. injectMembers takes one DataManager from the held
 * provider and assigns it through the static injectApi, which writes the field directly.
 */
package com.velbetec.gambitandroid.ui.notification;

import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector
    implements MembersInjector<NotificationsFragment> {
  private final Provider<DataManager> apiProvider;

  public NotificationsFragment_MembersInjector(Provider<DataManager> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<NotificationsFragment> create(Provider<DataManager> apiProvider) {
    return new NotificationsFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // A null instance fails with NullPointerException only after the provider has already been
    // asked for a value.
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(NotificationsFragment instance, DataManager api) {
    instance.api = api;
  }
}
