package com.velbetec.gambitandroid.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A banner of the home screen; the whole object travels to the banner detail in an Intent.
 */
@Parcelize
data class Promotions(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("image") val image: String,
) : Parcelable
