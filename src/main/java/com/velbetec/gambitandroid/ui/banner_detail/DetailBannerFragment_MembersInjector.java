package com.velbetec.gambitandroid.ui.banner_detail;

import com.velbetec.gambitandroid.data.global.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only api on DetailBannerFragment by writing the field directly, so it must remain non-private.
 */
public final class DetailBannerFragment_MembersInjector implements MembersInjector<DetailBannerFragment> {
  private final Provider<DataManager> apiProvider;

  public DetailBannerFragment_MembersInjector(Provider<DataManager> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<DetailBannerFragment> create(Provider<DataManager> apiProvider) {
    return new DetailBannerFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(DetailBannerFragment instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(DetailBannerFragment instance, DataManager api) {
    instance.api = api;
  }
}
