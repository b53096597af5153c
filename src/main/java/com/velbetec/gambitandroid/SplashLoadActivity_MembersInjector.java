/*
 * Fills the api, prefs and adress fields of an already created SplashLoadActivity from three
 * Dagger providers. injectMembers reads each provider once per call, in the order api, prefs,
 * adress, and passes each value to a static setter that writes the field directly. Those fields
 * must therefore stay visible within this package.
 */
package com.velbetec.gambitandroid;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;
import com.velbetec.gambitandroid.presentation.AddressesClass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashLoadActivity_MembersInjector implements MembersInjector<SplashLoadActivity> {

    private final Provider<DataManager> apiProvider;
    private final Provider<PreferenceStorage> prefsProvider;
    private final Provider<AddressesClass> adressProvider;

    public SplashLoadActivity_MembersInjector(Provider<DataManager> apiProvider, Provider<PreferenceStorage> prefsProvider, Provider<AddressesClass> adressProvider) {
        this.apiProvider = apiProvider;
        this.prefsProvider = prefsProvider;
        this.adressProvider = adressProvider;
    }

    /**
     * Only wraps the three providers, and none of them is queried until injectMembers runs.
     */
    public static MembersInjector<SplashLoadActivity> create(Provider<DataManager> apiProvider, Provider<PreferenceStorage> prefsProvider, Provider<AddressesClass> adressProvider) {
        return new SplashLoadActivity_MembersInjector(apiProvider, prefsProvider, adressProvider);
    }

    @Override
    public void injectMembers(SplashLoadActivity instance) {
        // Each setter assigns whatever get() returned, with no null check.
        injectApi(instance, apiProvider.get());
        injectPrefs(instance, prefsProvider.get());
        injectAdress(instance, adressProvider.get());
    }

    public static void injectApi(SplashLoadActivity instance, DataManager api) {
        instance.api = api;
    }

    public static void injectPrefs(SplashLoadActivity instance, PreferenceStorage prefs) {
        instance.prefs = prefs;
    }

    public static void injectAdress(SplashLoadActivity instance, AddressesClass adress) {
        instance.adress = adress;
    }

}
