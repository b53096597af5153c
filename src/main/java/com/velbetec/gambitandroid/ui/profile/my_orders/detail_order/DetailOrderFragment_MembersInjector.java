/*
 * Sets the basket and api fields of a DetailOrderFragment from two providers kept since
 * construction. Each injectMembers call fetches one value from each provider, basket first and
 * then api, and writes it straight into the matching field of the fragment.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.detail_order;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.presentation.BasketClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailOrderFragment_MembersInjector
    implements MembersInjector<DetailOrderFragment> {
  private final Provider<BasketClass> basketProvider;

  private final Provider<DataManager> apiProvider;

  public DetailOrderFragment_MembersInjector(
      Provider<BasketClass> basketProvider,
      Provider<DataManager> apiProvider) {
    this.basketProvider = basketProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<DetailOrderFragment> create(
      Provider<BasketClass> basketProvider,
      Provider<DataManager> apiProvider) {
    return new DetailOrderFragment_MembersInjector(basketProvider, apiProvider);
  }

  @Override
  public void injectMembers(DetailOrderFragment instance) {
    // Provider.get runs once per field on every injection. Whether two fragments share one
    // BasketClass therefore depends on how its provider is bound, not on this class.
    injectBasket(instance, basketProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectBasket(DetailOrderFragment instance,
      BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectApi(DetailOrderFragment instance, DataManager api) {
    instance.api = api;
  }
}
