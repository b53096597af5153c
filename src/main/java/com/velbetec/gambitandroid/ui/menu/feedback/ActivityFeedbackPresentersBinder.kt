/*
 * Lists the single presenter field of ActivityFeedback for Moxy. The binder assigns the presenter
 * Moxy holds to target.presenter and takes that instance from the activity's providePresenter.
 */
package com.velbetec.gambitandroid.ui.menu.feedback

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ActivityFeedback$$PresentersBinder` : moxy.PresenterBinder<ActivityFeedback>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ActivityFeedback>> {
        val presenters = ArrayList<PresenterField<in ActivityFeedback>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : moxy.presenter.PresenterField<ActivityFeedback>("presenter", null, FeedbackPresenter::class.java) {
        override fun bind(target: ActivityFeedback, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as FeedbackPresenter)
        }
        /**
         * Returns the injected presenter instead of letting Moxy build one.
         */
        override fun providePresenter(target: ActivityFeedback) = target.providePresenter()
    }
}
