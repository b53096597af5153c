/*
 * Wraps an optional delivery price so it can be passed as a Parcelable. The parcel holds a
 * presence flag and, only when that flag is 1, the price itself.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable

data class ChooseAddressDeliveryPriceModel(
    val deliveryPrice: Int? = null
): Parcelable {
    /**
     * The second readInt runs only for a nonzero flag. A null price takes one int (0), and a price
     * of 300 takes two (1, 300). Reading must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    companion object CREATOR : Parcelable.Creator<ChooseAddressDeliveryPriceModel> {
        override fun createFromParcel(parcel: Parcel): ChooseAddressDeliveryPriceModel {
            return ChooseAddressDeliveryPriceModel(parcel)
        }

        override fun newArray(size: Int): Array<ChooseAddressDeliveryPriceModel?> {
            return arrayOfNulls(size)
        }
    }

}
