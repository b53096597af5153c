/*
 * Injects preference storage and the data manager into a WebViewPaymentFragment. Construction,
 * directly or through create, only stores the two providers. injectMembers later reads each
 * provider once, sPref before api, and passes the values to static setters that assign the
 * fragment's fields.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment;

import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewPaymentFragment_MembersInjector
    implements MembersInjector<WebViewPaymentFragment> {
  private final Provider<PreferenceStorage> sPrefProvider;

  private final Provider<DataManager> apiProvider;

  public WebViewPaymentFragment_MembersInjector(
      Provider<PreferenceStorage> sPrefProvider, Provider<DataManager> apiProvider) {
    this.sPrefProvider = sPrefProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<WebViewPaymentFragment> create(
      Provider<PreferenceStorage> sPrefProvider, Provider<DataManager> apiProvider) {
    return new WebViewPaymentFragment_MembersInjector(sPrefProvider, apiProvider);
  }

  /**
   * If sPrefProvider.get() throws, api is never assigned, because the setters run one after
   * another.
   */
  @Override
  public void injectMembers(WebViewPaymentFragment instance) {
    injectSPref(instance, sPrefProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectSPref(WebViewPaymentFragment instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }

  /**
   * Writes the field directly, so the fragment's api field must not be private.
   */
  public static void injectApi(WebViewPaymentFragment instance, DataManager api) {
    instance.api = api;
  }
}
