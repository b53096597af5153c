/*
 * Sets the api field of a CommentFragment from a DataManager provider, following Dagger's
 * MembersInjector contract. The constructor, which create wraps, stores the provider. Each
 * injectMembers call asks it for a value and passes that value to injectApi.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment;

import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentFragment_MembersInjector
    implements MembersInjector<CommentFragment> {
  private final Provider<DataManager> apiProvider;

  public CommentFragment_MembersInjector(Provider<DataManager> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<CommentFragment> create(
      Provider<DataManager> apiProvider) {
    return new CommentFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(CommentFragment instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(CommentFragment instance, DataManager api) {
    instance.api = api;
  }
}
