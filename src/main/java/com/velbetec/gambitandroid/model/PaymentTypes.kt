/*
 * Describes a payment option that Gson fills from JSON and that can travel through an Android
 * Parcel. writeToParcel and CREATOR must agree on field order: title, code, then the optional
 * info.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PaymentTypes(
    @SerializedName("title") var title: String,
    @SerializedName("code") var code: String,
    @SerializedName("info") val info: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(code)
        parcel.writeString(info)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentTypes> {
        override fun createFromParcel(parcel: Parcel): PaymentTypes {
            // Title and code are asserted non-null, so a parcel lacking either throws; info may
            // stay null.
            return PaymentTypes(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<PaymentTypes?> {
            return arrayOfNulls(size)
        }
    }
}
