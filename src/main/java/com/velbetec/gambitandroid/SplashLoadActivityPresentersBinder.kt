/*
 * Moxy binder that reports one presenter field for the activity, named "presenter". It creates
 * that presenter through the activity's providePresenter and assigns the instance back into the
 * field, casting it to SplashLoadPresenter.
 */
package com.velbetec.gambitandroid

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SplashLoadActivity$$PresentersBinder`: moxy.PresenterBinder<SplashLoadActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SplashLoadActivity>> {
        val fields = ArrayList<PresenterField<in SplashLoadActivity>>(1)
        fields.add(PresenterBinder())
        return fields
    }

    inner class PresenterBinder : PresenterField<SplashLoadActivity>(
            "presenter",
            null,
            SplashLoadPresenter::class.java
    ) {
        override fun bind(delegate: SplashLoadActivity, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as SplashLoadPresenter
        }

        override fun providePresenter(delegate: SplashLoadActivity): MvpPresenter<*> {
            return delegate.providePresenter()
        }
    }
}
