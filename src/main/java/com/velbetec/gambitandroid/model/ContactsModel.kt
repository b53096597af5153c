/*
 * Holds contact data read from JSON by Gson: a list of Houses entries plus instagram, email and
 * phone strings, each bound to its key.
 */
package com.velbetec.gambitandroid.model

import com.google.gson.annotations.SerializedName

class ContactsModel(@SerializedName("houses")
                    var houses: ArrayList<Houses>,
                    @SerializedName("instagram")
                    var instagram: String,
                    @SerializedName("email")
                    var email: String,
                    @SerializedName("phone")
                    var phone: String)
