/*
 * Connects ActivityContacts to Moxy by registering one presenter field, tagged "presenter". The
 * presenter for that field comes from the activity's providePresenter and is then written back
 * into the activity's presenter property.
 */
package com.velbetec.gambitandroid.ui.menu.contacts

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ActivityContacts$$PresentersBinder` : moxy.PresenterBinder<ActivityContacts>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ActivityContacts>> {
        val presenters = ArrayList<PresenterField<in ActivityContacts>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<ActivityContacts>("presenter", null, ContactPresenter::class.java) {
        override fun bind(contacsActivity: ActivityContacts?, presenter: MvpPresenter<*>?) {
            // The cast assumes Moxy passes back the presenter this field produced.
            contacsActivity!!.presenter = presenter as ContactPresenter
        }

        override fun providePresenter(contacsActivity: ActivityContacts?): MvpPresenter<*> {
            return contacsActivity!!.providePresenter()
        }
    }
}
