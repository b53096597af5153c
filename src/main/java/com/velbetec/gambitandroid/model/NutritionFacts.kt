package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Values come as text from the server; a null or "0" weight is not shown.
 */
data class NutritionFacts(
    @SerializedName("calories") val calories: String?,
    @SerializedName("protein") val protein: String?,
    @SerializedName("fat") val fat: String?,
    @SerializedName("carbohydrates") val carbohydrates: String?,
    @SerializedName("weight") val weight: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(calories)
        parcel.writeString(protein)
        parcel.writeString(fat)
        parcel.writeString(carbohydrates)
        parcel.writeString(weight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NutritionFacts> {
        override fun createFromParcel(parcel: Parcel): NutritionFacts {
            return NutritionFacts(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NutritionFacts?> {
            return arrayOfNulls(size)
        }
    }
}
