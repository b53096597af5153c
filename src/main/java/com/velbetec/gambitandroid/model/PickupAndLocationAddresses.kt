/*
 * Gson fills this from a response whose restaurants and locations arrays map onto the two fields.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class PickupAndLocationAddresses(
    @SerializedName("restaurants")
    var pickupAddresses: ArrayList<PickupAddresses>,

    @SerializedName("locations")
    var locations: Array<LocationsModel>
)
