/*
 * Supplies FavoriteClass to Dagger by handing a Context from ctxProvider to
 * FavoriteClassModule.provideBasket. get() calls the static provideBasket, so code that already
 * has a module and a Context gets the same null check without a factory.
 */
package com.velbetec.gambitandroid.di.module;

import android.content.Context;

import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FavoriteClassModule_ProvideBasketFactory implements Factory<FavoriteClass> {
  private final FavoriteClassModule module;

  private final Provider<Context> ctxProvider;

  public FavoriteClassModule_ProvideBasketFactory(
      FavoriteClassModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public FavoriteClass get() {
    // The Context provider and the module method are both invoked on every call to get().
    return provideBasket(module, ctxProvider.get());
  }

  public static FavoriteClassModule_ProvideBasketFactory create(
      FavoriteClassModule module, Provider<Context> ctxProvider) {
    return new FavoriteClassModule_ProvideBasketFactory(module, ctxProvider);
  }

  public static FavoriteClass provideBasket(FavoriteClassModule instance, Context ctx) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBasket(ctx));
  }
}
