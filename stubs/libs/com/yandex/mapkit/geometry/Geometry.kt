// Stand-in for Yandex MapKit (not served): geographic point and bounding box.
package com.yandex.mapkit.geometry

class Point(val latitude: Double, val longitude: Double)

class BoundingBox(val southWest: Point, val northEast: Point)
