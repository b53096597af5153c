/*
 * Supplies DataManager to Dagger from a GambitApi rather than a Context: get() obtains the API
 * from apiProvider and passes it through the static provideDataManager to
 * NetworkModule.provideDataManager, which must return a non-null result.
 */
package com.velbetec.gambitandroid.di.module;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.global.network.GambitApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final NetworkModule module;

  private final Provider<GambitApi> apiProvider;

  public NetworkModule_ProvideDataManagerFactory(
      NetworkModule module, Provider<GambitApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public DataManager get() {
    // A GambitApi is requested on each call, so the module method sees whatever apiProvider
    // returns at that time.
    return provideDataManager(module, apiProvider.get());
  }

  public static NetworkModule_ProvideDataManagerFactory create(
      NetworkModule module, Provider<GambitApi> apiProvider) {
    return new NetworkModule_ProvideDataManagerFactory(module, apiProvider);
  }

  public static DataManager provideDataManager(NetworkModule instance, GambitApi api) {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDataManager(api));
  }
}
