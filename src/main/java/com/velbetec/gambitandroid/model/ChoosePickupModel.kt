/*
 * Holds a list of pickup restaurants and makes it Parcelable. It writes the count first, then each
 * PickupModel through that model's own writeToParcel.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable

data class ChoosePickupModel(
    val restaurants: List<PickupModel>
): Parcelable {
    /**
     * Reads the count, then that many entries through PickupModel.CREATOR. The entry format must
     * stay symmetric with PickupModel.writeToParcel, or every later entry is misread. A count of 0
     * gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<PickupModel>().apply {
            repeat(parcel.readInt()) {
                val item = PickupModel.CREATOR.createFromParcel(parcel)
                this.add(item)
            }
        }
    ) {
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(restaurants.size)
        restaurants.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChoosePickupModel> {
        override fun createFromParcel(parcel: Parcel): ChoosePickupModel {
            return ChoosePickupModel(parcel)
        }

        override fun newArray(size: Int): Array<ChoosePickupModel?> {
            return arrayOfNulls(size)
        }
    }
}
