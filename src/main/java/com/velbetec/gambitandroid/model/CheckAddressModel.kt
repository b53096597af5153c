/*
 * Carries whether an address has coordinates and an optional delivery price, and makes it
 * Parcelable. The parcel holds the coordinates flag as 0 or 1, then a presence flag for the price,
 * then the price only when it is present.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable

data class CheckAddressModel(
    val hasCoordinates: Boolean,
    val deliveryPrice: Int? = null
): Parcelable {
    /**
     * Reads in the same order as writeToParcel. With coordinates and no price the parcel holds 1,
     * 0. With a price of 250 it holds 1, 1, 250, and the third read happens only because the flag
     * is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasCoordinates) 1 else 0)
        // Presence flag followed by the value when it is set
        parcel.writeInt(
            deliveryPrice?.let {
                1
            } ?: 0
        )
        deliveryPrice?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckAddressModel> {
        override fun createFromParcel(parcel: Parcel): CheckAddressModel {
            return CheckAddressModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckAddressModel?> {
            return arrayOfNulls(size)
        }
    }

}
