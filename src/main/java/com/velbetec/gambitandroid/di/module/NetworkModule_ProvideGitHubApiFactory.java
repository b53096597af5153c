/*
 * Supplies GambitApi to Dagger from a Retrofit instance: get() takes Retrofit from
 * retrofitProvider and passes it through the static provideGitHubApi to
 * NetworkModule.provideGitHubApi, rejecting a null result.
 */
package com.velbetec.gambitandroid.di.module;

import com.velbetec.gambitandroid.data.global.network.GambitApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGitHubApiFactory implements Factory<GambitApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGitHubApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GambitApi get() {
    // The Retrofit provider is consulted on each call before the module method runs.
    return provideGitHubApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideGitHubApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGitHubApiFactory(module, retrofitProvider);
  }

  public static GambitApi provideGitHubApi(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if NetworkModule.provideGitHubApi
    // returns null, so consumers of GambitApi are never injected with null.
    return Preconditions.checkNotNullFromProvides(instance.provideGitHubApi(retrofit));
  }
}
