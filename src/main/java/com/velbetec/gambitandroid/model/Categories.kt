/*
 * Immutable data holder for a category id and name, mapped by Gson.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

data class Categories(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
