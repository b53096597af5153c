/*
 * Fills the basket and favorite fields of an ItemDetailProductFragment from two Dagger providers.
 * The constructor or create keeps the providers. Each injectMembers call then asks every provider
 * for one value and passes it to the matching static setter, which writes the fragment field
 * directly.
 */
package com.velbetec.gambitandroid.ui.detail_good;

import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemDetailProductFragment_MembersInjector implements MembersInjector<ItemDetailProductFragment> {
  private final Provider<BasketClass> basketProvider;

  private final Provider<FavoriteClass> favoriteProvider;

  public ItemDetailProductFragment_MembersInjector(Provider<BasketClass> basketProvider,
      Provider<FavoriteClass> favoriteProvider) {
    this.basketProvider = basketProvider;
    this.favoriteProvider = favoriteProvider;
  }

  public static MembersInjector<ItemDetailProductFragment> create(
      Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider) {
    return new ItemDetailProductFragment_MembersInjector(basketProvider, favoriteProvider);
  }

  @Override
  public void injectMembers(ItemDetailProductFragment instance) {
    // Basket is set before favorite; whether get() returns a shared or a new object depends on how
    // each provider is bound.
    injectBasket(instance, basketProvider.get());
    injectFavorite(instance, favoriteProvider.get());
  }

  /**
   * Static so a caller that already holds the object can fill the field without a provider; the
   * value is stored as given, null included.
   */
  public static void injectBasket(ItemDetailProductFragment instance, BasketClass basket) {
    instance.basket = basket;
  }

  public static void injectFavorite(ItemDetailProductFragment instance, FavoriteClass favorite) {
    instance.favorite = favorite;
  }
}
