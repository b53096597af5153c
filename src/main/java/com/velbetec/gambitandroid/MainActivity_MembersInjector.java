/*
 * Fills three fields of an already created MainActivity from Dagger providers. The injector keeps
 * one provider per dependency, and injectMembers takes a value from each and passes it to a static
 * setter that writes the matching field directly. Because the setters assign the fields
 * themselves, those fields must stay reachable from this package.
 */
package com.velbetec.gambitandroid;

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.BasketClass;
import com.velbetec.gambitandroid.presentation.FavoriteClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

    private final Provider<PreferenceStorage> sPrefsProvider;
    private final Provider<BasketClass> basketProvider;
    private final Provider<FavoriteClass> favoriteProvider;

    public MainActivity_MembersInjector(Provider<PreferenceStorage> sPrefsProvider, Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider) {
        this.sPrefsProvider = sPrefsProvider;
        this.basketProvider = basketProvider;
        this.favoriteProvider = favoriteProvider;
    }

    public static MembersInjector<MainActivity> create (Provider<PreferenceStorage> sPrefsProvider, Provider<BasketClass> basketProvider, Provider<FavoriteClass> favoriteProvider) {
        return new MainActivity_MembersInjector(sPrefsProvider, basketProvider, favoriteProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // Each call asks its provider again, so whether the activity gets a shared or a fresh
        // object is decided by what the provider returns. The fields are filled in the order
        // sPrefs, basket, favorite.
        injectSPrefs(instance, sPrefsProvider.get());
        injectBasket(instance, basketProvider.get());
        injectFavorite(instance, favoriteProvider.get());
    }

    /**
     * Being static, each setter can fill one field on its own without building an injector.
     */
    public static void injectSPrefs(MainActivity instance, PreferenceStorage sPrefs){
        instance.sPrefs = sPrefs;
    }

    public static void injectBasket(MainActivity instance, BasketClass basket){
        instance.basket = basket;
    }

    public static void injectFavorite(MainActivity instance, FavoriteClass favorite){
        instance.favorite = favorite;
    }
}
