// Stand-in for Yandex MapKit (not served): the factory, the kit (user location layer, lifecycle) and small value types.
package com.yandex.mapkit

import android.content.Context
import com.yandex.mapkit.map.MapWindow
import com.yandex.mapkit.user_location.UserLocationLayer

object MapKitFactory {
    private val mapKit = MapKit()

    @JvmStatic
    fun setApiKey(apiKey: String) {}

    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun getInstance(): MapKit = mapKit
}

class MapKit {
    fun createUserLocationLayer(mapWindow: MapWindow): UserLocationLayer = UserLocationLayer()

    fun onStart() {}

    fun onStop() {}
}

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH, LINEAR }
}

class SpannableString(val text: String)
