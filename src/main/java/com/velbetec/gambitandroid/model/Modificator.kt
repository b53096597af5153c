package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The choice a product offers (for example a size) and its options.
 */
data class Modificator(
    @SerializedName("name") val name: String?,
    @SerializedName("modifications") val modifications: List<Modification>?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeTypedList(modifications)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Modificator> {
        override fun createFromParcel(parcel: Parcel): Modificator {
            return Modificator(parcel.readString(), parcel.createTypedArrayList(Modification.CREATOR))
        }

        override fun newArray(size: Int): Array<Modificator?> {
            return arrayOfNulls(size)
        }
    }
}
