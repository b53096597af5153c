// Stand-in for Yandex MapKit (not served): the map view, an empty FrameLayout holding a Map.
package com.yandex.mapkit.mapview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapWindow

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val mapWindow = MapWindow(Map())

    val map: Map get() = mapWindow.map

    fun onStart() {}

    fun onStop() {}
}
