// Stand-in for Yandex MapKit (not served): the user location layer, a plain holder (no location source here).
package com.yandex.mapkit.user_location

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.PlacemarkMapObject

class UserLocationLayer {
    var isVisible = false

    var listener: UserLocationObjectListener? = null
        private set

    fun setObjectListener(listener: UserLocationObjectListener?) {
        this.listener = listener
    }
}

interface UserLocationObjectListener {
    fun onObjectAdded(userLocationView: UserLocationView)

    fun onObjectRemoved(userLocationView: UserLocationView)

    fun onObjectUpdated(userLocationView: UserLocationView, event: ObjectEvent)
}

class UserLocationView(location: Point) {
    val arrow = PlacemarkMapObject(location)
    val pin = PlacemarkMapObject(location)
    val accuracyCircle = CircleMapObject()
}
