/*
 * Gson-mapped basket entry holding a product id, a count, and a modification id that defaults to
 * null.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class BasketProductDTOForShared(
    @SerializedName("id") var id: Int,
    @SerializedName("count") var count: Int,
    @SerializedName("modificationId") var modificationId: String? = null
)
