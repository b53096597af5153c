/*
 * A catalog product that Gson maps from JSON, with further fields count, categoryId, categoryName
 * and modificatorId, and that can move through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel share one layout. Each nullable nested object or Int is preceded by a
 * 0/1 presence flag that the reader checks before reading the value. Reordering a step in one
 * method without the other shifts every later field.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("id")
    var id: Int,

    @SerializedName("name")
    var name: String,

    @SerializedName("image")
    var image: String,

    @SerializedName("price")
    var price: Int,

    @SerializedName("oldPrice")
    var oldPrice: Int,

    @SerializedName("description")
    var description: String?,

    @SerializedName("nutritionFacts")
    var nutritionFacts: NutritionFacts?,

    @SerializedName("isFavorite")
    var isFavorite: Boolean = false,

    @SerializedName("modificator")
    var modificator: Modificator?,

    var count: Int,

    var categoryId: Int?,

    var categoryName: String?,

    var modificatorId: String? = null
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<Products> {
        override fun createFromParcel(parcel: Parcel): Products {
            return Products(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // A flag of 0 means no nutrition facts were written; otherwise the nested
                    // object is read in place from the same parcel.
                    NutritionFacts.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    Modificator.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    // categoryId needs its own flag because a parcel Int has no null form.
                    parcel.readInt()
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Products?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(price)
        parcel.writeInt(oldPrice)
        parcel.writeString(description)
        // Nested objects write straight into this parcel, so their writeToParcel layout must match
        // what their CREATOR reads.
        if (nutritionFacts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nutritionFacts!!.writeToParcel(parcel, flags)
        }
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        if (modificator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            modificator!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(count)
        if (categoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryId!!)
        }
        // Nullable strings need no flag because the parcel's writeString and readString carry null
        // themselves.
        parcel.writeString(categoryName)
        parcel.writeString(modificatorId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
