/*
 * Holds one entry's name, schedule, phone and coordinates as read by Gson; latitude and longitude
 * stay strings, so code that needs numbers must parse them first.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class Houses(@SerializedName("name")
                           var name: String,
                           @SerializedName("schedule")
                           var schedule: String,
                           @SerializedName("phone")
                           var phone: String,
                           @SerializedName("latitude")
                           var latitude: String,
                           @SerializedName("longitude")
                           var longitude: String)
