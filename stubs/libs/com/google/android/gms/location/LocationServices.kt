// Stand-in for play-services-location (dropped from the pom: the fused provider and settings client need Google Play services): locations and settings come from Android's LocationManager.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)

    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context)
}

/** The device's enabled providers, fused: the latest known fix at once, then each new one. */
class FusedLocationProviderClient internal constructor(context: Context) {
    private val manager = context.getSystemService(LocationManager::class.java)
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        val providers = manager.getProviders(true) - LocationManager.PASSIVE_PROVIDER
        val handler = Handler(looper)
        if (providers.isEmpty()) {
            handler.post { callback.onLocationAvailability(LocationAvailability(false)) }
            return Tasks.forResult(null)
        }
        val listener = LocationListener { if (synchronized(listeners) { callback in listeners }) callback.onLocationResult(LocationResult(it)) }
        synchronized(listeners) { listeners[callback] = listener }
        providers.forEach { manager.requestLocationUpdates(it, request.intervalMillis, 0f, listener, looper) }
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { handler.post { listener.onLocationChanged(it) } }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(listeners) { listeners.remove(callback) }?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}

/** Location is usable when the device has its GPS or network provider on; there is no dialog to turn it on. */
class SettingsClient internal constructor(context: Context) {
    private val manager = context.getSystemService(LocationManager::class.java)

    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val states = LocationSettingsStates(
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        return if (states.isLocationUsable) Tasks.forResult(LocationSettingsResponse(states))
        else Tasks.forException(ApiException(Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)))
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}

class LocationRequest private constructor(var priority: Int, internal val intervalMillis: Long) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        fun build() = LocationRequest(priority, intervalMillis)
    }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY

        /** The library's defaults: balanced power, one update an hour. */
        @JvmStatic
        fun create() = LocationRequest(102, 3_600_000)
    }
}

class LocationSettingsRequest private constructor() {
    class Builder {
        fun addLocationRequest(request: LocationRequest) = this
        fun setAlwaysShow(show: Boolean) = this
        fun build() = LocationSettingsRequest()
    }
}

class LocationSettingsResponse internal constructor(val locationSettingsStates: LocationSettingsStates?)

class LocationSettingsStates internal constructor(val isLocationUsable: Boolean)

object LocationSettingsStatusCodes {
    const val RESOLUTION_REQUIRED = 6
    internal const val SETTINGS_CHANGE_UNAVAILABLE = 8502
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
    open fun onLocationAvailability(availability: LocationAvailability) {}
}

class LocationResult internal constructor(val lastLocation: Location?)

class LocationAvailability internal constructor(val isLocationAvailable: Boolean)
