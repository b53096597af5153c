/*
 * Wraps one high-accuracy fix from the fused location provider in an RxJava Single. Subscribing
 * registers a callback on the main looper. The first location result or unavailability report
 * completes the Single. Disposal, which also happens automatically right after onSuccess,
 * unregisters the callback.
 */
package com.velbetec.gambitandroid.data.global.locationmanager

import android.content.Context
import android.os.Looper

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.GamLocationResult
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

import javax.inject.Inject

class GamLocationManagerImpl @Inject constructor(private val context: Context) : GamLocationManager {

    override fun getLocation(): Single<GamLocationResult> {
        // Each subscription builds its own client, request and callback, so nothing is shared
        // between calls.
        return Single.create(SingleOnSubscribe<GamLocationResult> { emitter ->
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // A batch without a last location is reported with the same error text as
                    // unavailability, rather than waiting for another batch.
                    result.lastLocation?.let {
                        emitter.onSuccess(GamLocationResult.Success(it))
                    } ?: emitter.onSuccess(GamLocationResult.Error(context.getString(R.string.choose_address_screen_gps_is_not_find)))
                }

                override fun onLocationAvailability(availability: LocationAvailability) {
                    // Only an unavailable report ends the Single; an available report is ignored
                    // so a location result can still arrive. Any onSuccess after the first is
                    // ignored by the emitter.
                    if (!availability.isLocationAvailable) {
                        emitter.onSuccess(GamLocationResult.Error(context.getString(R.string.choose_address_screen_gps_is_not_find)))
                    }
                }
            }

            // Callbacks are delivered on the main thread, whatever scheduler the subscription runs
            // on.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

            // Runs on disposal, including the disposal right after the first onSuccess, so updates
            // stop once a result is emitted.
            emitter.setCancellable {
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
        })
    }
}
