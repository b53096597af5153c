package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class FavoriteProductDTOForShared(
    @SerializedName("id") var id: Int,
    @SerializedName("count") var count: Int
)
