// Stand-in for Yandex MapKit (not served): a map that keeps its camera and its placemarks; nothing is drawn.
package com.yandex.mapkit.map

import android.graphics.PointF
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.runtime.image.ImageProvider

class Map {
    interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    private val cameraListeners = mutableListOf<CameraListener>()

    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set

    val mapObjects = MapObjectCollection()

    /** A box around the camera target, 360 / 2^zoom degrees wide. */
    val visibleRegion: VisibleRegion
        get() {
            val half = 180.0 / Math.pow(2.0, cameraPosition.zoom.toDouble())
            val target = cameraPosition.target
            return VisibleRegion(
                Point(target.latitude + half, target.longitude - half),
                Point(target.latitude - half, target.longitude + half)
            )
        }

    fun addCameraListener(listener: CameraListener) {
        cameraListeners += listener
    }

    /** Moves at once; the listeners hear one finished APPLICATION update. */
    fun move(position: CameraPosition, animation: Animation, callback: CameraCallback?) {
        cameraPosition = position
        cameraListeners.toList().forEach {
            it.onCameraPositionChanged(this, position, CameraUpdateReason.APPLICATION, true)
        }
        callback?.onMoveFinished(true)
    }
}

class MapWindow(val map: Map)

class VisibleRegion(val topLeft: Point, val bottomRight: Point)

class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

enum class CameraUpdateReason { GESTURES, APPLICATION }

interface CameraListener {
    fun onCameraPositionChanged(
        map: Map,
        cameraPosition: CameraPosition,
        cameraUpdateReason: CameraUpdateReason,
        finished: Boolean
    )
}

open class MapObject

class MapObjectCollection : MapObject() {
    val placemarks = mutableListOf<PlacemarkMapObject>()

    fun addPlacemark(point: Point, image: ImageProvider): PlacemarkMapObject =
        PlacemarkMapObject(point, image).also { placemarks += it }

    fun clear() {
        placemarks.clear()
    }
}

class PlacemarkMapObject(val geometry: Point, image: ImageProvider? = null) : MapObject() {
    private val tapListeners = mutableListOf<MapObjectTapListener>()
    private val compositeIcon = CompositeIcon()

    var image: ImageProvider? = image
        private set

    fun addTapListener(listener: MapObjectTapListener) {
        tapListeners += listener
    }

    fun setIcon(image: ImageProvider) {
        this.image = image
    }

    fun useCompositeIcon(): CompositeIcon = compositeIcon

    /** What a user's tap on the placemark does: true when a listener consumed it. */
    fun tap(): Boolean = tapListeners.toList().any { it.onMapObjectTap(this, geometry) }
}

class CompositeIcon {
    val icons = mutableMapOf<String, ImageProvider>()

    fun setIcon(name: String, image: ImageProvider, style: IconStyle) {
        icons[name] = image
    }
}

class CircleMapObject : MapObject() {
    var fillColor: Int = 0
}

enum class RotationType { NO_ROTATION, ROTATE }

class IconStyle {
    private var anchor: PointF? = null
    private var rotationType: RotationType? = null
    private var zIndex: Float? = null
    private var scale: Float? = null

    fun setAnchor(anchor: PointF): IconStyle = apply { this.anchor = anchor }

    fun setRotationType(rotationType: RotationType): IconStyle = apply { this.rotationType = rotationType }

    fun setZIndex(zIndex: Float): IconStyle = apply { this.zIndex = zIndex }

    fun setScale(scale: Float): IconStyle = apply { this.scale = scale }
}
