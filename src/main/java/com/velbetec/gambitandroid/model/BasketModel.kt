/*
 * Holds a basket payload whose fields Gson maps from the serialized names, and makes it Parcelable
 * so it can be passed between Android components. writeToParcel writes the fields in declaration
 * order, and the parcel constructor reads them back in exactly that order, so adding or reordering
 * a field means changing both together. Nested products and payment types are written by their own
 * writeToParcel and read by their own CREATOR, so their formats must stay symmetric too.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BasketModel(
    @SerializedName("deliveryCost") var deliveryCost: Int,
    @SerializedName("minimalSumForFreeDelivery") var minimalSumForFreeDelivery: Int,
    @SerializedName("upSellingProducts") var upSellingProducts: List<Products>,
    @SerializedName("isVerifiedClient") var isVerifiedClient: Boolean,
    @SerializedName("products") var products: List<Products>,
    @SerializedName("paymentTypes") var paymentTypes: List<PaymentTypes>
) : Parcelable{

    // Lists are stored as a size followed by each element; the flag is stored as an int
    constructor(parcel: Parcel) : this(
        deliveryCost = parcel.readInt(),
        minimalSumForFreeDelivery = parcel.readInt(),
        upSellingProducts = List(parcel.readInt()) { Products.CREATOR.createFromParcel(parcel) },
        isVerifiedClient = parcel.readInt() != 0,
        products = List(parcel.readInt()) { Products.CREATOR.createFromParcel(parcel) },
        paymentTypes = List(parcel.readInt()) { PaymentTypes.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * The write order must mirror the parcel constructor. An empty list writes only its size 0,
     * and the constructor then rebuilds an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deliveryCost)
        parcel.writeInt(minimalSumForFreeDelivery)
        parcel.writeInt(upSellingProducts.size)
        upSellingProducts.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The constructor turns any nonzero value back into true.
        parcel.writeInt(if (isVerifiedClient) 1 else 0)
        parcel.writeInt(products.size)
        products.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(paymentTypes.size)
        paymentTypes.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BasketModel> {
        override fun createFromParcel(parcel: Parcel): BasketModel {
            return BasketModel(parcel)
        }

        override fun newArray(size: Int): Array<BasketModel?> {
            return arrayOfNulls(size)
        }
    }

}
