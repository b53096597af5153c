/*
 * Wires NotificationsFragment's presenter field into Moxy. getPresenterFields returns a single
 * field named presenter. Moxy gets the instance from the fragment's providePresenter, and bind
 * then casts it to NotificationPresenter and stores it on the fragment.
 */
package com.velbetec.gambitandroid.ui.notification

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `NotificationsFragment$$PresentersBinder` : moxy.PresenterBinder<NotificationsFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in NotificationsFragment>> =
      java.util.ArrayList<PresenterField<in NotificationsFragment>>(
      1).apply {
        add(PresenterBinder())
      }

  inner class PresenterBinder : PresenterField<NotificationsFragment>("presenter",
      null,
      com.velbetec.gambitandroid.ui.notification.NotificationPresenter::class.java) {
    override fun bind(target: NotificationsFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as NotificationPresenter
    }

    override fun providePresenter(delegateTarget: NotificationsFragment): MvpPresenter<*> =
        delegateTarget.providePresenter()
  }
}
