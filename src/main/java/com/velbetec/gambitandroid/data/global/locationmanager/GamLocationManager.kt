/*
 * Declares the contract for fetching a single device location reactively.
 */
package com.velbetec.gambitandroid.data.global.locationmanager

import com.velbetec.gambitandroid.model.GamLocationResult

import io.reactivex.Single

interface GamLocationManager {
    fun getLocation(): Single<GamLocationResult>
}
