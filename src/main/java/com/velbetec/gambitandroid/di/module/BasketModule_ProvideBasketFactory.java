/*
 * Supplies BasketClass to Dagger by feeding a Context from ctxProvider into
 * BasketModule.provideBasket. get() and the static provideBasket share one path, so the null check
 * applies to both.
 */
package com.velbetec.gambitandroid.di.module;

import android.content.Context;

import com.velbetec.gambitandroid.presentation.BasketClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideBasketFactory implements Factory<BasketClass> {
  private final BasketModule module;

  private final Provider<Context> ctxProvider;

  public BasketModule_ProvideBasketFactory(BasketModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public BasketClass get() {
    // Each call pulls a Context and invokes the module again, producing whatever that module
    // method returns at that moment.
    return provideBasket(module, ctxProvider.get());
  }

  public static BasketModule_ProvideBasketFactory create(
      BasketModule module, Provider<Context> ctxProvider) {
    return new BasketModule_ProvideBasketFactory(module, ctxProvider);
  }

  public static BasketClass provideBasket(BasketModule instance, Context ctx) {
    // A null from the module method becomes a NullPointerException here instead of an injected
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideBasket(ctx));
  }
}
