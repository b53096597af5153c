/*
 * Drives the checkout screen. On first attach it loads pickup points with their locations, the
 * delivery addresses and the payment types, and passes each result to the Moxy view state on the
 * main thread. Every request runs on the io scheduler and is added to one CompositeDisposable,
 * which onDestroy clears. Users with a non-empty token get their addresses from the server, and
 * others get the list held in AddressesClass. Checkout sends the order body and then either shows
 * success or opens online payment, saving the order id and payment token. A chosen pickup point is
 * kept as JSON in preferences.
 */
package com.velbetec.gambitandroid.presentation.ui.checkout

import android.util.Log
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.LocationsModel
import com.velbetec.gambitandroid.model.PickupModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.ui.checkout.CheckoutView
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter
import org.json.JSONObject

@InjectViewState
class CheckoutPresenter(
    val api: DataManager,
    val sPref: PreferenceStorage,
    val addresses: AddressesClass,
    val analytics: Analytics,
    val basket: BasketClass
) : MvpPresenter<CheckoutView>() {
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Set only when the pickup request succeeds, and stays null until then.
     */
    private var locations: Array<LocationsModel>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getPickupAddresses()
        getListAddresses()
        // Basket ids are joined with joinToString's default ", " separator, so ids 3 and 7 are
        // sent as "3, 7".
        getPaymentTypes(basket.basketGoods.map { it.id }.joinToString())
    }

    override fun onDestroy() {
        // Clearing happens before super, so pending requests are disposed and their callbacks
        // never reach the view state after destruction.
        compositeDisposable.clear()
        super.onDestroy()
    }

    fun getPickupAddresses() {
        val pickupAddresses: Disposable =
            api.getPickupAndLocationAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    viewState.showProgress()
                }.doAfterTerminate {
                    // doAfterTerminate runs after both success and error, so the progress
                    // indicator is hidden either way.
                    viewState.hideProgress()
                }.subscribe(
                    {
                        // A success clears any earlier no-connection screen.
                        viewState.hideNoInternet()
                        viewState.showPickupAddresses(it.pickupAddresses)
                        locations = it.locations
                    },
                    {
                        viewState.showNoInternet("")
                    }
                )
        compositeDisposable += pickupAddresses
    }

    private fun getListAddresses() {
        // An empty token is treated as a signed-out user, who gets the locally held addresses and
        // makes no request.
        if (sPref.token.isNotEmpty()) {
            compositeDisposable += api.getDeliveryAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    viewState.showProgress()
                }.doAfterTerminate {
                    viewState.hideProgress()
                }.subscribe(
                    {
                        // The view takes an ArrayList, so the returned list is cast to one.
                        viewState.showAddress(it as ArrayList<AddressModel>)
                    },
                    {
                        viewState.showNoInternet("")
                    }
                )
        } else {
            viewState.showAddress(addresses.addresses)
        }
    }

    /**
     * With a null model, null coordinates and id are still sent, but the result reaches the view
     * only for a non-null model.
     */
    fun checkDeliveryAddressCoordinates(addressModel: AddressModel?) {
        compositeDisposable += api.checkDeliveryAddressCoordinates(
            addressModel?.coordinates,
            addressModel?.id,
            basket.getPrice()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                if (addressModel != null) {
                    viewState.setDeliveryPriceOrNavigateToMap(
                        it.hasCoordinates,
                        it.deliveryPrice,
                        addressModel
                    )
                }
            }
    }

    /**
     * The map is sent to the API as it is; the view builds the order body.
     */
    fun setCheckout(body: HashMap<String, Any>) {
        compositeDisposable += api.checkout(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                viewState.showProgress()
            }.doAfterTerminate {
                viewState.hideProgress()
            }.subscribe(
                {
                    viewState.setOrderId(it.orderGuid)
                    viewState.sentTrackingPriceOrder(it.orderGuid)
                    // With no payment URL the order is finished at once. Otherwise the order id
                    // and payment token are stored in preferences, so they outlast this presenter
                    // while the browser is open.
                    if (it.paymentURL.isNullOrEmpty()) {
                        viewState.showSuccessScreen()
                    } else {
                        viewState.openBrowserOnlinePayment(it.paymentURL ?: "")
                        sPref.orderId = it.orderGuid
                        sPref.paymentToken = it.paymentToken
                    }
                },
                {
                    var errorMessage: String? = it.localizedMessage
                    // For HTTP errors the "message" field of the JSON error body replaces the
                    // throwable's text. For example, {"message":"Out of stock"} shows "Out of
                    // stock". A missing body, non-JSON text or a missing field makes runCatching
                    // return null, and the original text is kept.
                    if (it is HttpException) {
                        val body = it.response().errorBody()
                        val message = runCatching { JSONObject(body?.string() ?: "").getString("message") }.getOrNull()
                        errorMessage = message ?: errorMessage
                    }
                    // The event is logged before any blanking, so it keeps the raw error text.
                    viewState.logEventCheckoutServerError(errorMessage ?: "")
                    // An unresolved host means no connection, so no server message is shown
                    if (errorMessage == "Unable to resolve host \"shop-api.example\": No address associated with hostname") {
                        errorMessage = ""
                    }
                    viewState.showNoInternet(errorMessage ?: "")
                }
            )
    }

    /**
     * The delivery-price endpoint is used here only for its payment types.
     */
    private fun getPaymentTypes(ids: String) {
        val con = api.getBasketDeliveryPrice(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Errors are logged and reported to the view as a connection error.
        compositeDisposable += con.subscribeBy(
            onError = {
                Log.d("getPaymentTypes", it.toString(), it)
                viewState.showNoInternet("")
            },
            onSuccess = {
                viewState.getPaymentTypes(it.paymentTypes)
            }
        )
    }

    fun savePickupModel(model: PickupModel) {
        // A fresh Gson writes the model, and getLocalePickupModel reads it back with the same
        // class.
        val modelJson = Gson().toJson(model, PickupModel::class.java)
        sPref.pickupModel = modelJson
    }

    fun getLocalePickupModel(): PickupModel? {
        val pickupModel = sPref.pickupModel
        return Gson().fromJson(pickupModel, PickupModel::class.java)
    }
}
