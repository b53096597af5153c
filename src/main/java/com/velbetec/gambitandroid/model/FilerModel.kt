/*
 * Pairs a Bitmap with a name and moves both through a Parcel, with the image written first and the
 * name second.
 */
package com.velbetec.gambitandroid.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FilerModel (
    @SerializedName("image") var image : Bitmap,
    @SerializedName("name") var name: String
) :Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(image, flags)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilerModel> {
        override fun createFromParcel(parcel: Parcel): FilerModel {
            // Reads in the same order as writeToParcel; the !! assertions throw
            // NullPointerException on a null bitmap or name rather than building a model that
            // holds nulls.
            return FilerModel(
                parcel.readParcelable<Bitmap>(FilerModel::class.java.classLoader)!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FilerModel?> {
            return arrayOfNulls(size)
        }
    }
}
