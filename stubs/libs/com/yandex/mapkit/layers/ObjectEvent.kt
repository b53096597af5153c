// Stand-in for Yandex MapKit (not served): event of a layer object (type only).
package com.yandex.mapkit.layers

open class ObjectEvent
