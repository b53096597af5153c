package com.velbetec.gambitandroid.ui.checkout.map

import com.velbetec.gambitandroid.ui.checkout.map.mvp.ChooseAddressPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ChooseAddressFragment$$PresentersBinder` : moxy.PresenterBinder<ChooseAddressFragment>() {
  override fun getPresenterFields():
      MutableList<PresenterField<in ChooseAddressFragment>> = ArrayList<PresenterField<in ChooseAddressFragment>>(1).apply {
      add(PresenterBinder())
      }
  

  inner class PresenterBinder :
      PresenterField<ChooseAddressFragment>("presenter",null, ChooseAddressPresenter::class.java) {
    override fun bind(target: ChooseAddressFragment, presenter: MvpPresenter<*>) {
      // The cast matches the ChooseAddressPresenter class that is declared for this field.
      target.presenter = presenter as ChooseAddressPresenter
    }

    override fun providePresenter(target: ChooseAddressFragment): MvpPresenter<*> =
        target.providePresenter()
    
  }
}
