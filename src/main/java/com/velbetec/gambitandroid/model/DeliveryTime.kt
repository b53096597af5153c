/*
 * Carries three integer times read from JSON (total, cooking and delivery) and can be passed
 * through a Parcel as three ints.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeliveryTime(
    @SerializedName("totalTime") var totalTime: Int,
    @SerializedName("cookingTime") var cookingTime: Int,
    @SerializedName("deliveryTime") var deliveryTime: Int
) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position, so
     * reordering or adding a field means changing both sides together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalTime)
        parcel.writeInt(cookingTime)
        parcel.writeInt(deliveryTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android Parcelable machinery can find it and rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryTime> {
        override fun createFromParcel(parcel: Parcel): DeliveryTime {
            return DeliveryTime(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DeliveryTime?> {
            return arrayOfNulls(size)
        }
    }
}
