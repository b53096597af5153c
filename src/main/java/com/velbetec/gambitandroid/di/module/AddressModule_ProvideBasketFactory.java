/*
 * Supplies AddressesClass to Dagger by passing a Context from ctxProvider into
 * AddressModule.provideBasket. get() delegates to the static provideBasket, so both paths share
 * the same null check.
 */
package com.velbetec.gambitandroid.di.module;

import android.content.Context;

import com.velbetec.gambitandroid.presentation.AddressesClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressModule_ProvideBasketFactory implements Factory<AddressesClass> {
  private final AddressModule module;

  private final Provider<Context> ctxProvider;

  public AddressModule_ProvideBasketFactory(AddressModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public AddressesClass get() {
    // The Context is fetched anew on each call, and the module method runs again each time.
    return provideBasket(module, ctxProvider.get());
  }

  public static AddressModule_ProvideBasketFactory create(
      AddressModule module, Provider<Context> ctxProvider) {
    return new AddressModule_ProvideBasketFactory(module, ctxProvider);
  }

  public static AddressesClass provideBasket(AddressModule instance, Context ctx) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches the point of injection.
    return Preconditions.checkNotNullFromProvides(instance.provideBasket(ctx));
  }
}
