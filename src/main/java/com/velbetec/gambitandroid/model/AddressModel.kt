/*
 * Holds an address with two UI flags, made Parcelable by @Parcelize.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Callers may omit id and home, which default to null, and isSelected and isShowAddNewAddress,
 * which default to false.
 */
@Parcelize
data class AddressModel(
    val id: String? = null,
    val name: String,
    val coordinates: String,
    val city: String,
    val street: String,
    val home: String? = null,
    val entrance: String,
    val floor: String,
    val apartment: String,
    val isSelected: Boolean = false,
    val isShowAddNewAddress: Boolean = false,
) : Parcelable
