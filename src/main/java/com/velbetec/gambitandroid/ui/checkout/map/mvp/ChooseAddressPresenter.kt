/*
 * Drives the address-choosing map screen. It loads pickup points on first attach, looks up the
 * user's location, and for a chosen map point fetches the delivery price and then reverse-geocodes
 * the point into address parts. Every request runs on the io scheduler, its result reaches
 * viewState on the main thread, and its subscription is added to compositeDisposable.
 * getDeliveryAddress starts only after the price arrives in getDeliveryPrice, and it sets country
 * and isFormattedAddress inside its own callback, then reads them back.
 */
package com.velbetec.gambitandroid.ui.checkout.map.mvp

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManager
import com.velbetec.gambitandroid.model.GamLocationResult
import com.velbetec.gambitandroid.model.PickupModel
import com.velbetec.gambitandroid.presentation.util.extensions.orZero
import com.yandex.mapkit.geometry.Point
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import moxy.MvpPresenter

private const val RUSSIA_LOCALITY = "Россия"

@InjectViewState
class ChooseAddressPresenter(
    private val api: DataManager,
    private val locationManager: GamLocationManager
) : MvpPresenter<ChooseAddressView>() {

    var compositeDisposable = CompositeDisposable()

    /**
     * Filled by the single request from onFirstViewAttach; pickupPointList returns this same list
     * as read-only, so it shows points added later.
     */
    private val pickupPoints = mutableListOf<PickupModel>()

    val pickupPointList: List<PickupModel>
        get() = pickupPoints
    private var isFormattedAddress: Boolean = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getPickupPoints()
    }

    private fun getPickupPoints() {
        compositeDisposable += api.getPickupPoints()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                pickupPoints.addAll(it.restaurants)
                viewState.checkDeliveryOrPickupState()
            }
    }

    fun getUserLocation() {
        compositeDisposable += locationManager.getLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                when (it) {
                    is GamLocationResult.Success -> viewState.movePlacemarkOnUserLocation(it.location)
                    is GamLocationResult.Error -> viewState.showLocationIsNotFindError(it.message)
                }
            }
    }

    fun getDeliveryPrice(point: Point, basketPrice: Int) {
        // The price request takes "latitude,longitude", for example 55.75 and 37.62 give
        // "55.75,37.62", while getDeliveryAddress sends the same point as "37.62, 55.75".
        compositeDisposable += api.getDeliveryPrice(
            "${point.latitude},${point.longitude}", basketPrice
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                getDeliveryAddress(point)
                viewState.showDeliveryPrice(it.deliveryPrice)
            }
    }

    /**
     * Kept between calls: when the geocoder returns no feature the let block is skipped, so the
     * country from the previous lookup decides whether the view is updated.
     */
    private var country: String = ""

    fun getDeliveryAddress(point: Point) {
        val findAddress = "${point.longitude}, ${point.latitude}"
        compositeDisposable += api.findDeliveryAddress(findAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                val address = it.response.geoObjectCollection.featureMember.firstOrNull()
                    ?.geoObject?.metaDataProperty?.geocoderMetaData?.address?.let { addressModel ->

                        country = addressModel.components?.find { component ->
                            component.kind == "country"
                        }?.name ?: ""

                        // Here street holds the locality name when a street component exists, and
                        // the area name otherwise; city holds the street name, or the locality
                        // when there is none. For components locality "Kazan", street "Baumana",
                        // house "5" the result is "Kazan, Baumana, 5".
                        val street = if (addressModel.components?.find { component ->
                                component.kind == "street"
                            }?.name != null) {
                            addressModel.components.find { component ->
                                component.kind == "locality"
                            }?.name
                        } else {
                            addressModel.components?.find { component ->
                                component.kind == "area"
                            }?.name
                        }

                        val city =
                            addressModel.components?.find { component -> component.kind == "street" }?.name
                                ?: addressModel.components?.find { component -> component.kind == "locality" }?.name

                        val house =
                            addressModel.components?.find { component -> component.kind == "house" }?.name

                        // All three parts are needed to build the joined string; otherwise the
                        // geocoder's own formatted text is used, and the flag makes the view
                        // receive empty city, street and home.
                        if (!street.isNullOrEmpty() && !city.isNullOrEmpty() && !house.isNullOrEmpty()) {
                            isFormattedAddress = false
                            "$street, $city, $house"
                        } else {
                            isFormattedAddress = true
                            addressModel.formatted
                        }
                    }
                val pos =
                    it.response.geoObjectCollection.featureMember.firstOrNull()
                        ?.geoObject?.point?.pos
                // Only a point whose country is "Россия" updates the view; for other points
                // nothing is shown.
                if (country == "Россия")
                    // The joined string is split again: the first part goes to city, the second to
                    // street and the last to home, so "Kazan, Baumana, 5" gives "Kazan",
                    // "Baumana", "5".
                    viewState.showDeliveryAddress(
                        if (!address.isNullOrEmpty() && !isFormattedAddress) address.split(", ").first() else "",
                        if (!address.isNullOrEmpty() && !isFormattedAddress) address.split(", ")[1] else "",
                        if (!address.isNullOrEmpty() && !isFormattedAddress) address.split(", ").last() else "",
                        address.orEmpty(),
                        orZero(pos?.split(" ")?.last()?.toDouble()),
                        orZero(pos?.split(" ")?.first()?.toDouble())
                    )

            }
    }

    fun searchAddress(address: String) {
        compositeDisposable += api.findDeliveryAddress(address)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                val point =
                    it.response.geoObjectCollection.featureMember.firstOrNull()?.geoObject?.point

                // The map moves only when the first search result has a position; an empty result
                // leaves it where it is.
                if (point?.pos != null)
                    viewState.moveMapOnSearchAddress(
                        orZero(point?.pos?.split(" ")?.last()?.toDouble()),
                        orZero(point?.pos?.split(" ")?.first()?.toDouble())
                    )
            }
    }
}
