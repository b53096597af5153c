/*
 * Tells Moxy how to create and attach the presenter for DeliveryAddressFragment.
 * getPresenterFields lists a single field binder. That binder obtains the presenter from the
 * fragment's providePresenter and, on bind, writes it into the fragment's presenter property.
 */
package com.velbetec.gambitandroid.ui.profile.delivery_address

import com.velbetec.gambitandroid.presentation.ui.profile.delivery_addresses.DeliveryAddressesPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `DeliveryAddressFragment$$PresentersBinder` : moxy.PresenterBinder<DeliveryAddressFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DeliveryAddressFragment>> {
        val presenterFields = ArrayList<PresenterField<in DeliveryAddressFragment>>(1)

        presenterFields.add(PresenterBinder())

        return presenterFields
    }

    /**
     * Describes the field named "presenter" with a null tag and its presenter class, which
     * together identify this presenter.
     */
    inner class PresenterBinder: PresenterField<DeliveryAddressFragment>(
            "presenter",
            null,
            DeliveryAddressesPresenter::class.java){

        override fun bind(target: DeliveryAddressFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes back the instance made by providePresenter below.
            target.presenter = presenter as DeliveryAddressesPresenter
        }

        override fun providePresenter(target: DeliveryAddressFragment): MvpPresenter<*> {
            return  target.providePresenter()
        }
    }
}
