// Stand-in for Yandex MapKit runtime (not served): an image for map objects, kept as a bitmap.
package com.yandex.runtime.image

import android.graphics.Bitmap

class ImageProvider private constructor(val bitmap: Bitmap?) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap?): ImageProvider = ImageProvider(bitmap)
    }
}
