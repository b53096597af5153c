/*
 * Holds one string, the minimal version value given for android.
 */
package com.velbetec.gambitandroid.model

data class MinimalAppVersionModel(
    val android: String,
)
