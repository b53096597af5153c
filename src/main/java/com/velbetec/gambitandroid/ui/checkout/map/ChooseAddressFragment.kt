/*
 * Lets the user pick a delivery address or a pickup point on a Yandex map during checkout. The
 * fragment is the Moxy view of ChooseAddressPresenter. Text search, hint taps, camera stops and
 * the locate button call the presenter, which answers through the overridden view methods such as
 * showDeliveryAddress, showDeliveryPrice, moveMapOnSearchAddress and showPickupPoints. Which of
 * the delivery and pickup checkboxes is checked decides the panels shown and whether camera stops
 * start address or price lookups. Flags such as moveFromSearch, moveFromZoomButtons and
 * userSearchAddressLocation carry context from the code that moves the camera to the camera
 * listener, and the chosen mode is posted back as a fragment result when the view is destroyed.
 */
package com.velbetec.gambitandroid.ui.checkout.map

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.global.locationmanager.GamLocationManager
import com.velbetec.gambitandroid.model.AddAddressModel
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.MapSearchModel
import com.velbetec.gambitandroid.model.PickupModel
import com.velbetec.gambitandroid.presentation.util.GamSearch
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.presentation.util.extensions.getFormattedPrice
import com.velbetec.gambitandroid.presentation.util.extensions.hideKeyboard
import com.velbetec.gambitandroid.presentation.util.extensions.orZero
import com.velbetec.gambitandroid.presentation.util.extensions.sameValueAs
import com.velbetec.gambitandroid.presentation.util.extensions.toBitmap
import com.velbetec.gambitandroid.ui.checkout.map.mvp.ChooseAddressPresenter
import com.velbetec.gambitandroid.ui.checkout.map.mvp.ChooseAddressView
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.RotationType
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * The fragment is its own CameraListener, so every camera move reaches onCameraPositionChanged. It
 * is also the UserLocationObjectListener that styles the device-location marker once the
 * user-location layer exists.
 */
class ChooseAddressFragment :
    MvpAppCompatFragment(),
    ChooseAddressView,
    UserLocationObjectListener,
    CameraListener {

    /**
     * Filled by the Dagger component in onCreate and only passed on to the presenter in
     * providePresenter.
     */
    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var locationManager: GamLocationManager

    @InjectPresenter
    lateinit var presenter: ChooseAddressPresenter

    /**
     * Read once in onCreate and copied into the mutable fields below, which the screen then
     * changes on its own.
     */
    private val fragmentArgs: ChooseAddressFragmentArgs by navArgs()

    /**
     * Last device location from the presenter. Camera moves started by the app fill the locate
     * icon only while this is non-null, and switching to delivery clears it.
     */
    private var userLocation: Location? = null
    /**
     * Point of the last searched or fully resolved address. In delivery mode checkZoomValue
     * returns here before using the device location; the locate button and the continue button
     * reset it to null.
     */
    private var userSearchAddressLocation: Point? = null

    /**
     * Created on the first location fix only, guarded by isShowUserLocationMarker.
     */
    private var locationMapKit: UserLocationLayer? = null

    /**
     * 0 selects delivery and 1 selects pickup in checkDeliveryOrPickupState; any other value
     * leaves both checkboxes unchanged.
     */
    private var selectedTabPosition = 0
    /**
     * When non-zero, a finished camera stop in delivery mode asks for a delivery price rather than
     * only the address.
     */
    private var basketPrice = 0
    /**
     * Looked up through the activity instead of requireView, and read by the camera listener to
     * decide whether camera stops trigger lookups.
     */
    private var deliveryButtonLocale: CheckBox? = null
    private var navigationImageViewLocale: AppCompatImageView? = null
    /**
     * Set just before a zoom-button move so the camera listener does not fill the locate icon for
     * that move; the locate button resets it.
     */
    private var moveFromZoomButtons = false
    /**
     * Address text from the last showDeliveryAddress, reused by showDeliveryPrice, so the price
     * panel shows the address of the point that was resolved.
     */
    private var findAddressWithMarker = ""
    /**
     * True after a search result moved the map. deliveryState then keeps the hint list hidden, and
     * a new non-blank query sets it back to false.
     */
    private var isHaveSearchAddress = false
    /**
     * Mirrors whether the last showDeliveryPrice call had a price. showDeliveryAddress uses it to
     * decide whether the check-with-operator line is shown.
     */
    private var isHaveDeliveryPrice = false
    private var isHaveFindAddressWithMarker = false
    /**
     * Keeps showUserLocationLayerOnMap to one call, so repeated location fixes do not create more
     * layers.
     */
    private var isShowUserLocationMarker = false
    private var addressModel: AddressModel? = null
    private var isCheckAddressCoordinates = false
    private var isVerifiedClient = false
    /**
     * Starts at 1 and is replaced by the navigation argument in onCreate; it is forwarded
     * unchanged to the add-address screen.
     */
    private var cutleryCount = 1
    private var isFromProfile = false
    /**
     * Recomputed on every camera change. It is true only while the camera sits exactly on
     * MHK_COORDINATES at zoom 12, the default view that suppresses lookups.
     */
    private var isFirstOpenApp = true

    /**
     * Set by the pickup bottom sheet callback and sent back as the fragment result in
     * onDestroyView.
     */
    internal var pickupPointModel: PickupModel? = null
    internal var moveFromSearch = false
    /**
     * Hints from MapSearch are appended here and never cleared in this class, so the fallback
     * callback can resubmit everything received so far.
     */
    internal val searchResultList: ArrayList<MapSearchModel> = arrayListOf()
    /**
     * Lazy with no synchronization, so it must be first touched on the main thread, which is where
     * onViewCreated attaches it.
     */
    internal val searchHintResultAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // A tapped hint is treated like a submitted search: the presenter geocodes the text, the
        // search field shows it, and the hint list is hidden.
        SearchHintResultAdapter { searchQuery ->
            presenter.searchAddress(searchQuery)
            // Set before the presenter moves the camera, so onCameraPositionChanged leaves the
            // locate icon outlined for that move.
            moveFromSearch = true
            requireView().findViewById<GamSearch>(R.id.searchView).updateTextFromClick(searchQuery)
            changeLocationIconState(false)
            requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).makeGone()
        }
    }

    private val mapSearch by lazy(LazyThreadSafetyMode.NONE) {
        // The first callback receives fresh hints and the second, judging by the code, runs when
        // no new list arrives and shows the accumulated list again.
        MapSearch(
            { response ->
                searchHintResultAdapter.submitList(response)
                searchResultList.addAll(response)
            },
            {
                searchHintResultAdapter.submitList(searchResultList)
            }
        )
    }

    /**
     * MapKit does not keep its own references to tap listeners, so they are stored here to stay
     * alive as long as their placemarks exist; the list is reset with the placemarks in
     * showPickupPoints.
     */
    private val tapListeners = arrayListOf<MapObjectTapListener>()

    /**
     * Moxy calls this to build the presenter, which reads the injected fields, so injection must
     * happen before super.onCreate.
     */
    @ProvidePresenter
    fun providePresenter(): ChooseAddressPresenter =
        ChooseAddressPresenter(api, locationManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because the Moxy delegate creates the presenter
        // there through providePresenter, and api and locationManager must already be set.
        App.appComponent.chooseAddressComponentBuilder()
            .build()
            .inject(this)

        super.onCreate(savedInstanceState)

        // Inside with, bare names refer to the args object, so this@ChooseAddressFragment is used
        // where a field and an argument have the same name.
        with(fragmentArgs) {
            selectedTabPosition = selectTabPosition
            this@ChooseAddressFragment.basketPrice = this@with.basketPrice
            this@ChooseAddressFragment.addressModel = this@with.addressModel
            this@ChooseAddressFragment.isCheckAddressCoordinates = this@with.isCheckAddressCoordinates
            this@ChooseAddressFragment.isFromProfile = this@with.isFromProfile
            this@ChooseAddressFragment.isVerifiedClient = this@with.isVerifiedClient
            cutleryCount = this@with.countCutlery
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deliveryButtonLocale = activity?.findViewById(R.id.deliveryButton)
        navigationImageViewLocale = activity?.findViewById(R.id.navigationImageView)

        // Chooses the starting camera: geocode a passed address, show the default city view when
        // opened from the profile, or show the default view and wait for coordinates from another
        // screen.
        when {
            // есть данные адреса
            addressModel != null -> {
                hideTabView()
                // The query is built as "city, street, home" with each part trimmed, for example
                // "Town, Main St, 5"; the result comes back through the view callbacks.
                presenter.searchAddress(
                    "${addressModel?.city?.trim()}, " +
                        "${addressModel?.street?.trim()}, " +
                        "${addressModel?.home?.trim()}"
                )
            }
            // открываем из профиля и данных адреса нет
            isFromProfile -> {
                hideTabView()
                // MHK_COORDINATES at zoom 12 is exactly the position onCameraPositionChanged
                // treats as the first-open state, so no lookup is made for it.
                moveToPoint(MHK_COORDINATES, 12f)
            }
            // ждём координаты выбранного адреса
            else -> {
                moveToPoint(MHK_COORDINATES, 12f)
                // The listener is tied to this fragment's lifecycle and moves the camera when
                // another screen publishes the current address as a "lat,lon" string.
                requireActivity()
                    .supportFragmentManager
                    .setFragmentResultListener("CURRENT_CHOSEN_ADDRESS_REQUEST_KEY", this) { _, bundle ->
                        val firstChosenCoordinates = bundle.getString("CURRENT_CHOSEN_ADDRESS_COORDINATES")

                        // For "55.1,37.2" the first part is the latitude 55.1 and the second part
                        // the longitude 37.2.
                        val latitude = firstChosenCoordinates?.split(",")?.first()
                        val longitude = firstChosenCoordinates?.split(",")?.get(1)

                        // A missing bundle value makes both parts null, and orZero turns them into
                        // 0.0.
                        moveToPoint(target = Point(latitude?.toDouble().orZero(), longitude?.toDouble().orZero()), zoomValue = 17f)
                    }
            }
        }

        setupSearchView()

        requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).adapter = searchHintResultAdapter

        requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView)
            .setBackgroundResource(R.drawable.icv_empty_placemark)

        requireView().findViewById<AppCompatImageView>(R.id.backImageView).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<CheckBox>(R.id.deliveryButton).setOnClickListener {
            changeDeliveryCheckedState()
        }

        requireView().findViewById<CheckBox>(R.id.pickupButton).setOnClickListener {
            changePickupCheckedState()
        }

        // Registers the fragment as camera listener so every move reaches onCameraPositionChanged.
        requireView().findViewById<MapView>(R.id.mapView).map.addCameraListener(this)

        requireView().findViewById<CardView>(R.id.zoomDownButton).setOnClickListener {
            // Zooms around the current target, keeping the azimuth; for example zoom 14 becomes 13
            // and zoom-up makes it 15.
            moveFromZoomButtons = true
            with(requireView().findViewById<MapView>(R.id.mapView).map.cameraPosition) {
                moveToPoint(target, zoom.minus(1f))
            }
        }

        requireView().findViewById<CardView>(R.id.zoomUpButton).setOnClickListener {
            moveFromZoomButtons = true
            with(requireView().findViewById<MapView>(R.id.mapView).map.cameraPosition) {
                moveToPoint(target, zoom.plus(1f))
            }
        }

        requireView()
            .findViewById<View>(R.id.addressSelectionState)
            .findViewById<CardView>(R.id.findLocationContainer)
            .setOnClickListener {
                // In delivery mode the searched point is dropped so checkZoomValue falls back to
                // the device location.
                if (requireView().findViewById<CheckBox>(R.id.deliveryButton).isChecked) {
                    userSearchAddressLocation = null
                }
                moveFromSearch = false
                moveFromZoomButtons = false
                // Starts the chain: permission, then location settings check, then
                // presenter.getUserLocation, which ends in movePlacemarkOnUserLocation.
                requestLocationPermission()
            }
    }

    private fun setupSearchView() {
        requireView().findViewById<GamSearch>(R.id.searchView).apply {
            updateText(searchQuery)
            setOnFocusListener()
            onClearClick {
                requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).makeGone()
            }
            // Each non-blank change searches for hints inside the visible map region, biased to
            // the device location when one is known; blank text starts no search.
            onSearchQueryListener { searchQuery ->
                if (searchQuery.isNotBlank()) {
                    isHaveSearchAddress = false
                    requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).makeVisible()
                    val boundingBox = BoundingBox(
                        requireView().findViewById<MapView>(R.id.mapView).map.visibleRegion.topLeft,
                        requireView().findViewById<MapView>(R.id.mapView).map.visibleRegion.bottomRight
                    )
                    // The hint point is null until a location fix arrives.
                    mapSearch.search(
                        searchQuery,
                        boundingBox,
                        userLocation?.let { Point(it.latitude, it.longitude) }
                    )
                }
            }
            // Submitting the text geocodes it right away instead of waiting for a hint tap, then
            // hides the hint list and the keyboard.
            performSearch { searchQuery ->
                moveFromSearch = true
                presenter.searchAddress(searchQuery)
                changeLocationIconState(false)
                requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).makeGone()
                hideKeyboard()
            }
        }
    }

    private fun hideTabView() {
        requireView().findViewById<LinearLayout>(R.id.deliveryPickupContainer).makeGone()
    }

    /**
     * Called by the presenter to restore the tab chosen by the caller; pickup also draws the
     * presenter's current pickup points.
     */
    override fun checkDeliveryOrPickupState() {
        when (selectedTabPosition) {
            0 -> {
                changeDeliveryCheckedState()
            }
            1 -> {
                changePickupCheckedState()
            }
        }
    }

    private fun requestLocationPermission() {
        locationPermissionRequest.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }

    /**
     * Created in a property initializer because registerForActivityResult must be called before
     * the fragment is started. If the user accepts the settings dialog, the whole permission and
     * settings check runs again.
     */
    private val resolutionLocationLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult())
        { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                requestLocationPermission()
            }
        }

    private val locationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->

        when {
            // A missing entry counts as denied, so only an explicit grant moves on to the settings
            // check; otherwise a short toast explains that GPS is needed.
            permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> {
                showGpsAlert()
            } else -> {
                Toast.makeText(
                    requireActivity(),
                    R.string.choose_address_screen_gps_necessary,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showGpsAlert() {
        // High-accuracy request with a 5000 ms interval, used only to ask the system whether such
        // a request can be met.
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build()
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
        val result =
            LocationServices.getSettingsClient(requireActivity())
                .checkLocationSettings((builder.build()))
        result.addOnSuccessListener { response: LocationSettingsResponse ->
            val states = response.locationSettingsStates
            // The location is requested only when the check succeeds and the reported states say
            // location is usable.
            if (states != null && states.isLocationUsable) presenter.getUserLocation()
        }
        // Only a resolvable failure with RESOLUTION_REQUIRED opens the system dialog; any other
        // failure ends the flow without a message.
        result.addOnFailureListener { exception: Exception ->
            if (exception is ResolvableApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        val intentSenderRequest =
                            IntentSenderRequest.Builder(exception.resolution).build()
                        resolutionLocationLauncher.launch(intentSenderRequest)
                    }
                }
            }
        }
    }

    /**
     * Adds MapKit's own marker for the device position to the map window and routes marker events
     * to onObjectAdded.
     */
    private fun showUserLocationLayerOnMap() {
        locationMapKit = MapKitFactory.getInstance()
            .createUserLocationLayer(requireView().findViewById<MapView>(R.id.mapView).mapWindow)
        locationMapKit?.apply {
            isVisible = true
            setObjectListener(this@ChooseAddressFragment)
        }
    }

    /**
     * The first fix creates the location layer; every fix stores the location and recenters the
     * camera by the current mode.
     */
    override fun movePlacemarkOnUserLocation(location: Location) {
        if (!isShowUserLocationMarker) {
            showUserLocationLayerOnMap()
            isShowUserLocationMarker = true
        }
        userLocation = location
        checkZoomValue(location)
    }

    /**
     * Delivery recenters at zoom 17 and hides the initial prompt; pickup goes to the default city
     * view at zoom 12 and hides the address panel.
     */
    private fun checkZoomValue(location: Location? = userLocation) {
        when(requireView().findViewById<CheckBox>(R.id.deliveryButton).isChecked) {
            true -> {
                requireView().findViewById<View>(R.id.addressSelectionState)
                    .findViewById<View>(R.id.deliveryInitialState).makeGone()

                // Priority is searched point, then the given location, then MHK_COORDINATES; for
                // example with no search result and a fix at 55.1, the latitude is 55.1.
                val latitude = userSearchAddressLocation?.latitude ?:
                location?.latitude ?: MHK_COORDINATES.latitude

                val longitude = userSearchAddressLocation?.longitude ?:
                location?.longitude ?: MHK_COORDINATES.longitude

                moveToPoint(target = Point(latitude, longitude), zoomValue = 17f)
            }
            else -> {
                requireView().findViewById<View>(R.id.addressSelectionState)
                    .findViewById<View>(R.id.deliveryChooseAddressState).makeGone()

                val latitude = MHK_COORDINATES.latitude

                val longitude = MHK_COORDINATES.longitude

                moveToPoint(target = Point(latitude, longitude), zoomValue = 12f)
            }
        }
    }

    /**
     * Clearing mapObjects removes the pickup placemarks, and clearing userLocation keeps
     * app-driven moves from filling the locate icon until a new fix arrives.
     */
    private fun changeDeliveryCheckedState() {
        requireView().findViewById<CheckBox>(R.id.deliveryButton).isChecked = true
        requireView().findViewById<CheckBox>(R.id.pickupButton).isChecked = false
        deliveryState(isShow = true)
        userLocation = null
        changeLocationIconState(false)
        requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.clear()
    }

    private fun changePickupCheckedState() {
        requireView().findViewById<CheckBox>(R.id.pickupButton).isChecked = true
        requireView().findViewById<CheckBox>(R.id.deliveryButton).isChecked = false
        pickupState(isShow = true)
        // Draws whatever list the presenter holds at this moment, which may still be empty.
        showPickupPoints(presenter.pickupPointList)
    }

    /**
     * coordinates[0] is used as latitude and coordinates[1] as longitude. Old placemarks and
     * their listeners are removed before the new ones are added.
     */
    override fun showPickupPoints(points: List<PickupModel>) {
        requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.clear()
        // The listeners of the removed placemarks are dropped together with them.
        tapListeners.clear()

        points.forEach { model ->
            val mapObjects = requireView().findViewById<MapView>(R.id.mapView).map.mapObjects

            val point = Point(model.coordinates[0], model.coordinates[1])

            // The marker drawable is loaded and turned into a bitmap again for each point.
            val placemark = mapObjects.addPlacemark(
                point,
                ImageProvider.fromBitmap(
                    ContextCompat.getDrawable(requireContext(), R.drawable.gambit_mark)?.toBitmap()
                )
            )

            val listener = MapObjectTapListener { _, _ ->
                PickupPointDetailsBottomSheet.show(childFragmentManager, model) {
                    pickupPointModel = it
                    findNavController().popBackStack()
                }
                true // Маркер перехватывает событие
            }

            tapListeners.add(listener)
            placemark.addTapListener(listener)
        }
    }

    /**
     * Keeps the current azimuth, sets a tilt of 1 and animates smoothly for 0.4 s; no completion
     * callback is used, so all follow-up work happens in the camera listener.
     */
    private fun moveToPoint(target: Point, zoomValue: Float) {
        requireView().findViewById<MapView>(R.id.mapView).map.move(
            CameraPosition(target,
                zoomValue,
                requireView().findViewById<MapView>(R.id.mapView).map.cameraPosition.azimuth,
                1.0f
            ),
            Animation(Animation.Type.SMOOTH, 0.4f),
            null
        )
    }


    /**
     * The MapView is stopped before MapKit and started after it in onStart, so the map only runs
     * while MapKit is active.
     */
    override fun onStop() {
        requireView().findViewById<MapView>(R.id.mapView).onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        requireView().findViewById<MapView>(R.id.mapView).onStart()
    }

    /**
     * Both the direction arrow and the pin use the same icon; the pin is centred on the position
     * by the 0.5/0.5 anchor and turns with the heading.
     */
    override fun onObjectAdded(userLocationView: UserLocationView) {
        val drawable = ContextCompat.getDrawable(requireContext(),R.drawable.icv_user_location)
        userLocationView.arrow.setIcon(
            ImageProvider.fromBitmap(drawableToBitmap(drawable))
        )
        userLocationView.pin.useCompositeIcon().setIcon(
            "icon",
            ImageProvider.fromBitmap(drawableToBitmap(drawable)),
            IconStyle().setAnchor(PointF(0.5f, 0.5f))
                .setRotationType(RotationType.ROTATE)
                .setZIndex(1f)
                .setScale(1f)
        )

        // The accuracy circle uses the app's primary color.
        userLocationView.accuracyCircle.fillColor = ContextCompat.getColor(requireContext(),R.color.colorPrimary)
    }

    override fun onObjectUpdated(objectView: UserLocationView, event: ObjectEvent) {}
    override fun onObjectRemoved(view: UserLocationView) {}

    internal fun changeLocationIconState(isFilled: Boolean) {
        if (isFilled) {
            navigationImageViewLocale?.setBackgroundResource(R.drawable.icv_location_filled)
        }
        else {
            navigationImageViewLocale?.setBackgroundResource(R.drawable.icv_location)
        }
    }

    /**
     * A BitmapDrawable gives its own bitmap back; any other drawable is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size, with its bounds set to the whole canvas.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap =
            Bitmap.createBitmap(drawable?.intrinsicWidth.orZero(), drawable?.intrinsicHeight.orZero(), Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)
        return bitmap
    }

    override fun onCameraPositionChanged(
        map: Map,
        mapCameraPosition: CameraPosition,
        cameraUpdateReason: CameraUpdateReason,
        finished: Boolean
    ) {

        // Exact equality is needed, so only moveToPoint(MHK_COORDINATES, 12f) and the pickup
        // branch of checkZoomValue produce true; any pan or zoom clears it.
        isFirstOpenApp = mapCameraPosition.target.sameValueAs(MHK_COORDINATES) &&
                mapCameraPosition.zoom == 12f

        // A user gesture always outlines the locate icon; an app-driven move fills it only when it
        // did not come from the zoom buttons or a search and a device location is known.
        if (cameraUpdateReason == CameraUpdateReason.GESTURES) {
            changeLocationIconState(false)
        }
        else if (cameraUpdateReason == CameraUpdateReason.APPLICATION
            && !moveFromZoomButtons && !moveFromSearch && userLocation != null) {
            changeLocationIconState(true)
        }

        // Lookups run only in delivery mode and only when the camera has stopped, so a drag
        // triggers one request and not one per frame.
        with(mapCameraPosition) {
            when {
                deliveryButtonLocale?.isChecked == true -> {
                    if (finished) {
                        // For example basketPrice 1200 away from the default view asks for the
                        // price, basketPrice 0 asks only for the address, and the default view
                        // shows the initial prompt.
                        if (basketPrice != 0 && !isFirstOpenApp) {
                            presenter.getDeliveryPrice(target, basketPrice.orZero())
                        }
                        else if (!isFirstOpenApp) {
                            presenter.getDeliveryAddress(target)
                        }
                        else {
                            deliveryFindState(isVisible = false)
                            deliveryState(isShow = true)
                        }
                    }
                }
            }
        }
    }

    /**
     * With isShow false only the marker, search field and hint list are updated, so the result
     * panel set by the caller stays as it is.
     */
    private fun deliveryState(isShow: Boolean) {
        val container = requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryInitialState)

        if (isShow) {
            container.makeVisible()

            container.findViewById<AppCompatTextView>(R.id.whereDeliverTitleTextView).text =
                getString(R.string.choose_address_screen_where_deliver_title)

            container.findViewById<AppCompatTextView>(R.id.whereDeliverDescriptionTextView).text =
                getString(R.string.choose_address_screen_where_deliver_description)
        }

        requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView).makeVisible()
        requireView().findViewById<GamSearch>(R.id.searchView).makeVisible()
        // The hint list stays hidden after a search result has already moved the map.
        requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).isVisible = isHaveSearchAddress.not()
    }

    /**
     * Hides everything delivery-specific: the address panel, centre marker, price label, search
     * field and hints.
     */
    private fun pickupState(isShow: Boolean) {
        val container = requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryInitialState)

        if (isShow) {
            container.makeVisible()

            container.findViewById<AppCompatTextView>(R.id.whereDeliverTitleTextView).text =
                getString(R.string.choose_address_screen_where_pickup_title)

            container.findViewById<AppCompatTextView>(R.id.whereDeliverDescriptionTextView).text =
                getString(R.string.choose_address_screen_where_pickup_description)
        }

        requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryChooseAddressState).makeGone()
        requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView).makeGone()
        requireView().findViewById<AppCompatTextView>(R.id.deliveryPriceTextView).makeGone()
        requireView().findViewById<GamSearch>(R.id.searchView).makeGone()
        requireView().findViewById<RecyclerView>(R.id.addressSearchResultsRecycler).makeGone()
    }

    /**
     * Shows or hides the address panel and always hides the initial prompt; a null address keeps
     * the previous text.
     */
    private fun deliveryFindState(isVisible: Boolean, address: String? = null) {
        val container = requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryChooseAddressState)

        container.isVisible = isVisible

        requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryInitialState)
            .makeGone()

        if (address != null) {
            container.findViewById<AppCompatTextView>(R.id.addressTextView).text = address
        }
    }

    /**
     * A null price shows the empty marker; a price fills the label and switches to the marker that
     * carries it. isVisible only controls the price label.
     */
    private fun showDeliveryPriceState(
        isVisible: Boolean,
        price: Int? = null
    ) {
        when (price) {
            null -> {
                requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView)
                    .setBackgroundResource(R.drawable.icv_empty_placemark)
            }
            else -> {
                requireView().findViewById<AppCompatTextView>(R.id.deliveryPriceTextView).text =
                    getString(
                        R.string.choose_address_screen_delivery_price,
                        getFormattedPrice(price)
                    )
                requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView).makeVisible()
                requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView)
                    .setBackgroundResource(R.drawable.icv_placemark_with_price)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.deliveryPriceTextView).isVisible = isVisible
    }

    /**
     * Used when the resolved point has no full city/street/home; the continue button is hidden and
     * a not-found line is shown instead.
     */
    private fun deliveryNavigateMarkerToHomeState(address: String?) {
        val container = requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryChooseAddressState)

        container.makeVisible()

        container.findViewById<AppCompatTextView>(R.id.addressTextView).text = address

        container.findViewById<AppCompatTextView>(R.id.checkWithOperatorTextView).makeVisible()

        container.findViewById<AppCompatTextView>(R.id.checkWithOperatorTextView).text =
            getString(R.string.choose_address_screen_delivery_address_is_not_find)

        requireView().findViewById<AppCompatTextView>(R.id.deliveryPriceTextView).makeVisible()
        requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView).makeVisible()
        container.findViewById<AppCompatButton>(R.id.continueButton).makeGone()

        // From the profile no price is involved, so the empty marker is used there.
        when(isFromProfile) {
            true -> {
                requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView)
                    .setBackgroundResource(R.drawable.icv_empty_placemark)
            }
            else -> {
                requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView)
                    .setBackgroundResource(R.drawable.icv_placemark_with_price)
            }
        }
    }

    /**
     * Used when no price came back: the address stays selectable through the continue button, the
     * price label is hidden, and the line asks to check the price with an operator.
     */
    private fun deliveryCallOperatorState(address: String?) {
        val container = requireView().findViewById<View>(R.id.addressSelectionState)
            .findViewById<View>(R.id.deliveryChooseAddressState)

        container.makeVisible()

        container.findViewById<AppCompatTextView>(R.id.addressTextView).text = address

        container.findViewById<AppCompatTextView>(R.id.checkWithOperatorTextView).text =
            getString(R.string.choose_address_screen_delivery_price_with_operator)

        requireView().findViewById<AppCompatTextView>(R.id.deliveryPriceTextView).makeGone()
        requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView)
            .setBackgroundResource(R.drawable.icv_empty_placemark)
        requireView().findViewById<AppCompatImageView>(R.id.deliveryMarkImageView).makeVisible()
        container.findViewById<AppCompatButton>(R.id.continueButton).makeVisible()
    }

    /**
     * Called by the presenter after geocoding the camera target; only an address with city, street
     * and home all non-empty can be continued.
     */
    override fun showDeliveryAddress(
        city: String,
        street: String,
        home: String,
        address: String,
        latitude: Double,
        longitude: Double
    ) {
        // True when all three parts are present or the full address text is non-empty, for example
        // street empty but address "Main St" still gives true.
        isHaveFindAddressWithMarker = (city.isNotEmpty()
                && street.isNotEmpty()
                && home.isNotEmpty()) || address.isNotEmpty()

        findAddressWithMarker = address

        deliveryState(isShow = false)
        deliveryFindState(isVisible = true, address = address)

        when {
            city.isNotEmpty()
                    && street.isNotEmpty()
                    && home.isNotEmpty()
                -> {

                // The operator line is visible when the last price lookup gave nothing and the
                // screen was not opened from the profile.
                requireView().findViewById<View>(R.id.addressSelectionState)
                    .findViewById<View>(R.id.deliveryChooseAddressState)
                    .findViewById<AppCompatTextView>(R.id.checkWithOperatorTextView)
                    .isVisible = isHaveDeliveryPrice.not() && isFromProfile.not()

                requireView().findViewById<View>(R.id.addressSelectionState)
                    .findViewById<View>(R.id.deliveryChooseAddressState)
                    .findViewById<AppCompatButton>(R.id.continueButton)
                    .makeVisible()

                requireView().findViewById<View>(R.id.addressSelectionState)
                    .findViewById<View>(R.id.deliveryChooseAddressState)
                    .findViewById<AppCompatButton>(R.id.continueButton)
                    .setOnClickListener {
                        userSearchAddressLocation = null
                        // Passes the address with its coordinates as "lat,lon", for example
                        // "55.1,37.2", and the caller's address model, if any, with the resolved
                        // parts copied in.
                        findNavController().navigate(
                            ChooseAddressFragmentDirections.actionChooseAddressToAddAddress(
                                isVerifiedClient,
                                cutleryCount,
                                AddAddressModel(address, "$latitude,$longitude"),
                                addressModel?.copy(
                                    city = city,
                                    street = street,
                                    home = home
                                ),
                                isFromProfile
                            )
                        )
                    }

                // Pins this point so the next checkZoomValue in delivery mode returns here rather
                // than to the device location.
                userSearchAddressLocation = Point(latitude, longitude)
            }
            else -> {
                // Incomplete address: the continue button is hidden before the not-found state is
                // shown.
                requireView().findViewById<View>(R.id.addressSelectionState)
                    .findViewById<View>(R.id.deliveryChooseAddressState)
                    .findViewById<AppCompatButton>(R.id.continueButton)
                    .makeGone()
                deliveryNavigateMarkerToHomeState(address)
            }
        }
    }

    /**
     * Uses the address stored by the last showDeliveryAddress, so that call is expected to come
     * first for the panel text to match the price.
     */
    override fun showDeliveryPrice(price: Int?) {
        isHaveDeliveryPrice = price != null

        when (price) {
            null -> {
                showDeliveryPriceState(isVisible = false)
                deliveryCallOperatorState(findAddressWithMarker)
            }
            else -> {
                showDeliveryPriceState(isVisible = true, price)
                deliveryFindState(isVisible = true, findAddressWithMarker)
            }
        }
    }

    /**
     * Marks a search as done, which keeps the hint list hidden, and pins the point for later
     * recentering.
     */
    override fun moveMapOnSearchAddress(latitude: Double, longitude: Double) {
        isHaveSearchAddress = true
        userSearchAddressLocation = Point(latitude, longitude)
        moveToPoint(target = Point(latitude, longitude), zoomValue = 17f)
    }

    override fun showLocationIsNotFindError(message: String) {
        Toast.makeText(
            requireActivity(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The result is posted before super.onDestroyView while the view can still be read. Delivery
     * sends only a flag; pickup sends the chosen model, which stays null if no point was picked.
     */
    override fun onDestroyView() {
        val bundle = when(requireView().findViewById<CheckBox>(R.id.deliveryButton).isChecked) {
            true -> {
                bundleOf("DELIVERY_BUNDLE_KEY" to true)
            }
            else -> {
                bundleOf("PICKUP_MODEL_BUNDLE_KEY" to pickupPointModel)
            }
        }

        // Sent on the activity's fragment manager, so any listener registered there under this key
        // receives it.
        requireActivity()
            .supportFragmentManager
            .setFragmentResult("PICKUP_MODEL_REQUEST_KEY", bundle)

        super.onDestroyView()
    }
}
