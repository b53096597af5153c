/*
 * Sealed outcome of getting a location: Success holds a Location, and Error holds a message
 * string.
 */
package com.velbetec.gambitandroid.model

import android.location.Location

sealed class GamLocationResult {
    data class Success(val location: Location) : GamLocationResult()
    data class Error(val message: String) : GamLocationResult()
}
