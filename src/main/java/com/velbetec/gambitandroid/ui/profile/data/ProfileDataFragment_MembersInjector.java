/*
 * Fills a ProfileDataFragment's api and prefs fields. injectMembers asks the data manager provider
 * first and the preference storage provider second, passing each result to a static setter that
 * writes the field directly.
 */
package com.velbetec.gambitandroid.ui.profile.data;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileDataFragment_MembersInjector implements MembersInjector<ProfileDataFragment> {
  private final Provider<DataManager> apiProvider;

  private final Provider<PreferenceStorage> prefsProvider;

  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs.
   */
  public ProfileDataFragment_MembersInjector(
      Provider<DataManager> apiProvider, Provider<PreferenceStorage> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ProfileDataFragment> create(
      Provider<DataManager> apiProvider, Provider<PreferenceStorage> prefsProvider) {
    return new ProfileDataFragment_MembersInjector(apiProvider, prefsProvider);
  }

  /**
   * Calling this again on the same fragment asks both providers afresh and overwrites the two
   * fields.
   */
  @Override
  public void injectMembers(ProfileDataFragment instance) {
    injectApi(instance, apiProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectApi(ProfileDataFragment instance, DataManager api) {
    instance.api = api;
  }

  public static void injectPrefs(ProfileDataFragment instance, PreferenceStorage prefs) {
    instance.prefs = prefs;
  }
}
