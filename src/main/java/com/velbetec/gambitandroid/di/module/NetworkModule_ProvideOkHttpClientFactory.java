/*
 * Supplies an OkHttpClient to Dagger by collecting four dependencies and handing them to
 * NetworkModule.provideOkHttpClient: a logging interceptor, a TokenInterceptor, a
 * FirebaseNonFatalErrorInterceptor and an okhttp3 Cache. Each dependency has its own Provider
 * field. get() pulls all four and forwards them through the static provideOkHttpClient, which also
 * rejects a null client.
 */
package com.velbetec.gambitandroid.di.module;

import com.velbetec.gambitandroid.data.global.network.TokenInterceptor;
import com.velbetec.gambitandroid.presentation.util.FirebaseNonFatalErrorInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The four providers are held rather than their values, so nothing is resolved until get() runs.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  /**
   * Provides the FirebaseNonFatalErrorInterceptor that is passed to the module as its third
   * argument.
   */
  private final Provider<FirebaseNonFatalErrorInterceptor> firebaseNonFatalErrorInterceptorProvider;

  /**
   * Provides the okhttp3 Cache, which the module method receives as its last argument.
   */
  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider,
      Provider<FirebaseNonFatalErrorInterceptor> firebaseNonFatalErrorInterceptorProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.firebaseNonFatalErrorInterceptorProvider = firebaseNonFatalErrorInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four providers are called in the order logging, token, Firebase, cache on every
    // invocation, and the module builds a new client from them each time.
    return provideOkHttpClient(
        module,
        loggingInterceptorProvider.get(),
        tokenInterceptorProvider.get(),
        firebaseNonFatalErrorInterceptorProvider.get(),
        cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider,
      Provider<FirebaseNonFatalErrorInterceptor> firebaseNonFatalErrorInterceptorProvider,
      Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(
        module,
        loggingInterceptorProvider,
        tokenInterceptorProvider,
        firebaseNonFatalErrorInterceptorProvider,
        cacheProvider);
  }

  /**
   * The parameter order must match NetworkModule.provideOkHttpClient, because the values are
   * forwarded positionally with no renaming or reordering.
   */
  public static OkHttpClient provideOkHttpClient(
      NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor,
      TokenInterceptor tokenInterceptor,
      FirebaseNonFatalErrorInterceptor firebaseNonFatalErrorInterceptor,
      Cache cache) {
    // A null client from the module raises a NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(loggingInterceptor, tokenInterceptor, firebaseNonFatalErrorInterceptor, cache));
  }
}
