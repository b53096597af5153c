/*
 * Fills four fields of an ActivityFeedback: preference storage, data manager, analytics and a
 * FeedbackPresenter. Each Provider is held from construction. injectMembers pulls one value from
 * each, in that fixed order, and hands it to a static inject method that assigns the field
 * directly, so those fields must be visible from this package.
 */
package com.velbetec.gambitandroid.ui.menu.feedback;

import com.velbetec.gambitandroid.analytics.Analytics;
import com.velbetec.gambitandroid.data.global.DataManager;
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityFeedback_MembersInjector implements MembersInjector<ActivityFeedback> {
  private final Provider<PreferenceStorage> sPrefProvider;

  private final Provider<DataManager> apiProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<FeedbackPresenter> presenterProvider;

  public ActivityFeedback_MembersInjector(
      Provider<PreferenceStorage> sPrefProvider,
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<FeedbackPresenter> presenterProvider) {
    this.sPrefProvider = sPrefProvider;
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ActivityFeedback> create(
      Provider<PreferenceStorage> sPrefProvider,
      Provider<DataManager> apiProvider,
      Provider<Analytics> analyticsProvider,
      Provider<FeedbackPresenter> presenterProvider) {
    return new ActivityFeedback_MembersInjector(
        sPrefProvider, apiProvider, analyticsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ActivityFeedback instance) {
    // Each get() is called once per injectMembers call. If one throws, the fields assigned before
    // it keep their new values and the later ones are not touched.
    injectSPref(instance, sPrefProvider.get());
    injectApi(instance, apiProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * These static setters let a caller inject one field with a value it already holds, without
   * going through a Provider.
   */
  public static void injectSPref(ActivityFeedback instance, PreferenceStorage sPref) {
    instance.sPref = sPref;
  }

  public static void injectApi(ActivityFeedback instance, DataManager api) {
    instance.api = api;
  }

  public static void injectAnalytics(ActivityFeedback instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectPresenter(ActivityFeedback instance, FeedbackPresenter presenter) {
    instance.presenter = presenter;
  }
}
