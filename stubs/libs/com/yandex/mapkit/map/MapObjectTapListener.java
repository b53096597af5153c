// Stand-in for Yandex MapKit (not served): tap listener of a map object (a Java SAM interface).
package com.yandex.mapkit.map;

import androidx.annotation.NonNull;
import com.yandex.mapkit.geometry.Point;

public interface MapObjectTapListener {
    boolean onMapObjectTap(@NonNull MapObject mapObject, @NonNull Point point);
}
