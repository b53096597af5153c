/*
 * Keeps the user's addresses as an in-memory list of AddressModel, stored as one JSON array in a
 * private SharedPreferences file. The list is loaded once when the object is built, and after each
 * add or change the whole list is written back.
 */
package com.velbetec.gambitandroid.presentation

import android.content.Context
import android.content.SharedPreferences
import com.velbetec.gambitandroid.model.AddressModel
import com.google.gson.Gson

private const val APP_PREFERENCES = "table"
private const val PREF_NEW_ADDRESSES = "PREF_NEW_ADDRESSES"

class AddressesClass(var ctx: Context) {

    var appSharedPrefs: SharedPreferences = ctx.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
    var changedItemId: String = ""

    var addresses = arrayListOf<AddressModel>()

    init {
        initAddress()
    }

    private fun initAddress() {
        val gson = Gson()
        // The "[]" default parses to an empty array, so a first run keeps the initial empty list.
        val json: String = appSharedPrefs.getString(PREF_NEW_ADDRESSES, "[]")!!
        val addressesParsed = gson.fromJson<Array<AddressModel>>(json, Array<AddressModel>::class.java).toList()
        if (addressesParsed.isNotEmpty()) addresses = ArrayList(addressesParsed)
    }

    fun addAddress(address: AddressModel) {
        addresses.add(address)
        saveToShared()
    }

    /**
     * The first entry with a matching id is removed and the new one is appended, so an edited
     * address moves to the end of the list; an unknown id changes and saves nothing.
     */
    fun changeAddress(address: AddressModel) {
        val obj = addresses.firstOrNull { it.id == address.id }
        if (obj != null) {
            addresses.removeAt(addresses.indexOf(obj))
            addresses.add(address)
            saveToShared()
        }
    }

    private fun saveToShared() {
        val gson = Gson()
        val json: String? = gson.toJson(addresses)
        // apply() writes asynchronously, replacing the whole stored array.
        appSharedPrefs.edit().putString(PREF_NEW_ADDRESSES, json).apply()
    }


}
