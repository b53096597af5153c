package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * A time-limited offer. duration is in minutes and beginTimestamp in epoch seconds; minuteLeft,
 * seconds and refreshTime are worked out on the device.
 */
data class PromoProducts(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String,
    @SerializedName("price") val price: Int,
    @SerializedName("oldPrice") val oldPrice: Int,
    @SerializedName("count") var count: Int,
    @SerializedName("modificator") val modificator: Modificator?,
    @SerializedName("modificatorId") var modificatorId: String? = null,
    @SerializedName("duration") var duration: Int,
    @SerializedName("beginTimestamp") val beginTimestamp: Long,
    var minuteLeft: Long = 0,
    var seconds: Long = 0,
    var refreshTime: Int = 0,
)
