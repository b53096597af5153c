/*
 * Describes an option with an id, a name and a selection flag, and can pass through a Parcel in
 * field order.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Modification(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    var isSelected: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Parcel has no boolean here, so the flag is stored as 1 for true and 0 for false;
        // createFromParcel treats any non-zero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Modification> {
        override fun createFromParcel(parcel: Parcel): Modification {
            return Modification(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Modification?> {
            return arrayOfNulls(size)
        }
    }
}
