/*
 * Drives the delivery-address screen. On first attach it loads pickup locations into locations and
 * fetches the address list. Users with an empty token see addresses kept locally in AddressesClass
 * and make no server request. deleteAddress redraws the view from the list the delete request
 * returns. Each network call runs on io, delivers on the main thread and toggles progress. Each
 * maps any error to showNoInternet and joins one CompositeDisposable that onDestroy disposes.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.delivery_addresses

import android.util.Log

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.LocationsModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class DeliveryAddressesPresenter(
    var api: DataManager,
    var sPref: PreferenceStorage,
    var localeAddresses: AddressesClass
) : MvpPresenter<DeliveryAddressView>() {

    var compositeDisposable = CompositeDisposable()
    /**
     * Replaced with a new copy, not appended to, each time pickup locations load. It stays empty
     * until that request succeeds and keeps its old contents on error.
     */
    var locations: ArrayList<LocationsModel> = ArrayList()


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Both requests start one after the other but run at once, so their results may arrive in
        // either order.
        getPickupLocations()
        getListAddresses()
    }

    fun getListAddresses() {
        // An empty token picks the local list, which is shown straight away with no progress
        // indicator or network call.
        if (sPref.token.isEmpty()){
            viewState.showAddress(localeAddresses.addresses)
        } else {
            compositeDisposable += api.getDeliveryAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .subscribe({ list ->
                    Log.d("TEST_TAG", list.toString())
                    viewState.showAddress(list)
                }, {
                    viewState.showNoInternet()
                })
        }
    }

    fun deleteAddress(id: String) {
            // The view is redrawn from the list the delete request emits, not by removing id from
            // the list already shown.
            compositeDisposable += api.deleteAddress(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .subscribe({ list ->
                    viewState.showAddress(list)
                }, {
                    viewState.showNoInternet()
                })
    }

    private fun getPickupLocations(){
        compositeDisposable += api.getPickupAndLocationAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.showProgress() }
                .doAfterTerminate { viewState.hideProgress() }
                .subscribe({ list ->
                    locations = list.locations.toCollection(ArrayList())
                }, {
                    viewState.showNoInternet()
                })
    }

    /**
     * Cancels any pending location, list or delete request, so none of their callbacks reach
     * viewState afterwards.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

}
