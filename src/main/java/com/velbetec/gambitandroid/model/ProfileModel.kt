package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * birthDate is "yyyy-MM-dd" or empty; gender is "M" or "F".
 */
data class ProfileModel(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("birthDate") val birthDate: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("photo") val photo: String?,
)
