package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

/**
 * type "NEWS" or "ACTION"; data says which promotion, product or category the item opens.
 */
data class NotificationModel(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("date") val date: String,
    @SerializedName("type") val type: String,
    @SerializedName("data") val data: Data,
)
