package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("productId") val productId: String?,
    @SerializedName("categoryId") val categoryId: String?,
    @SerializedName("promotionId") val promotionId: String?,
)
