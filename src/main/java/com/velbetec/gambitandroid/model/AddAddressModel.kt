/*
 * Carries a street and its coordinates as a Parcelable, so it can go into a Bundle.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddAddressModel(
    val street: String,
    val coordinates: String
) : Parcelable
