/*
 * Carries a pickup point's id, name, address, coordinates and working hours through an Android
 * Parcel. writeToParcel writes the fields in a fixed order and CREATOR reads them back in that
 * same order, so a new field must be added to both at matching positions.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable

data class PickupModel(
    val id: Int,
    val name: String,
    val address: String,
    val coordinates: List<Double>,
    val workTimeBegin: String,
    val workTimeEnd: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(address)
        // The list length goes first so the reader knows how many doubles follow; for example, a
        // two-element list writes 2 and then two doubles.
        parcel.writeInt(coordinates.size)
        coordinates.forEach { parcel.writeDouble(it) }
        parcel.writeString(workTimeBegin)
        parcel.writeString(workTimeEnd)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PickupModel> {
        override fun createFromParcel(parcel: Parcel): PickupModel {
            val id = parcel.readInt()
            val name = parcel.readString()!!
            val address = parcel.readString()!!
            val coordinatesSize = parcel.readInt()
            val coordinates = mutableListOf<Double>()
            for (i in 0 until coordinatesSize)
                coordinates.add(parcel.readDouble())
            val workTimeBegin = parcel.readString()!!
            val workTimeEnd = parcel.readString()!!
            return PickupModel(id, name, address, coordinates, workTimeBegin, workTimeEnd)
        }

        override fun newArray(size: Int): Array<PickupModel?> {
            return arrayOfNulls(size)
        }
    }
}
