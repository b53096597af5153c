/*
 * Saves a new delivery address or updates an existing one, then sends the view to checkout with
 * that address's id. A non-empty stored token selects the DataManager server calls, which run on
 * the io scheduler and report back on the main thread. Otherwise the address goes into the local
 * AddressesClass store straight away. The server subscriptions share one CompositeDisposable that
 * onDestroy disposes.
 */
package com.velbetec.gambitandroid.presentation.ui.profile.new_address

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter
import java.util.UUID

@InjectViewState
class NewAddressPresenter(private val api: DataManager, private val localeAddress: AddressesClass, private val sPref: PreferenceStorage ) :
    MvpPresenter<NewAddressView>() {
    private val compositeDisposable = CompositeDisposable()

    /**
     * A non-null isChangeAddressModel switches from creating to updating. Its id is kept, and a
     * null id is replaced by an empty string both in the request and in navigation.
     */
    fun addNewAddress(isChangeAddressModel: AddressModel? = null, city: String, street: String,  home: String
                      , coordinates: String, entrance: String? = "", floor: String? = "", apartment: String? = "", name:String? = "") {
        // An empty token means no server request is made, and the address is kept locally instead.
        if(sPref.token.isNotEmpty()){
            if(isChangeAddressModel!=null){
                compositeDisposable += api.changeDeliveryAddress(
                    isChangeAddressModel.id ?: "", city, street, home
                    ,coordinates, entrance, floor, apartment, name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onSuccess = {
                        viewState.navigateToCheckout(isChangeAddressModel.id ?: "")
                    })
            }else {
                // The id sent to checkout is taken from the last element of the list this call
                // returns.
                compositeDisposable += api.addNewDeliveryAddress(city, street, home, coordinates, entrance, floor, apartment, name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onSuccess = {
                        viewState.navigateToCheckout(it.last().id ?: "")
                    })
            }
        }else{
            if(isChangeAddressModel!=null){
                // Null optional fields become empty strings for the local model, while the server
                // calls above receive them unchanged, possibly null.
                localeAddress.changeAddress(AddressModel(isChangeAddressModel.id,
                    name?:"",
                    coordinates,
                    city,
                    street,
                    home,
                    entrance ?: "",
                    floor ?: "",
                    apartment?:""))
                viewState.navigateToCheckout(isChangeAddressModel.id ?: "")
            }else {
                // A random UUID becomes the id of a locally created address, and the same value is
                // then passed to navigateToCheckout.
                val uuid = UUID.randomUUID().toString()
                localeAddress.addAddress(AddressModel(uuid,
                    name ?: "",
                    coordinates,
                    city,
                    street,
                    home,
                    entrance ?: "",
                    floor ?: "",
                    apartment?:""))
                viewState.navigateToCheckout(uuid)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any pending server request, so its success callback cannot reach the
        // view once the presenter is destroyed.
        compositeDisposable.dispose()
    }



}
