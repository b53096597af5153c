/*
 * Sets the preference storage and basket fields of a FragmentSuccessOrder. Each injectMembers call
 * takes one value from each stored provider, preferences first and then basket. The static setters
 * assign those values straight to the fragment.
 */
package com.velbetec.gambitandroid.ui.checkout.success;

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.BasketClass;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps nothing but the two providers, so it can be reused for any number of fragments.
 */
public final class FragmentSuccessOrder_MembersInjector
    implements MembersInjector<FragmentSuccessOrder> {
  private final Provider<PreferenceStorage> sPrefProvider;

  private final Provider<BasketClass> basketProvider;

  public FragmentSuccessOrder_MembersInjector(
      Provider<PreferenceStorage> sPrefProvider, Provider<BasketClass> basketProvider) {
    this.sPrefProvider = sPrefProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<FragmentSuccessOrder> create(
      Provider<PreferenceStorage> sPrefProvider, Provider<BasketClass> basketProvider) {
    return new FragmentSuccessOrder_MembersInjector(sPrefProvider, basketProvider);
  }

  @Override
  public void injectMembers(FragmentSuccessOrder instance) {
    injectSPref(instance, sPrefProvider.get());
    injectBasket(instance, basketProvider.get());
  }

  public static void injectSPref(FragmentSuccessOrder instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }

  /**
   * Can be used by itself to set only the basket and leave sPref as it is.
   */
  public static void injectBasket(FragmentSuccessOrder instance, BasketClass basket) {
    instance.basket = basket;
  }
}
