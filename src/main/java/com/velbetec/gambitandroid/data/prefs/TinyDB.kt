package com.velbetec.gambitandroid.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Lists of strings kept as JSON in the app's default preferences file.
 */
class TinyDB(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getListString(key: String): ArrayList<String> =
        ArrayList(Gson().fromJson(preferences.getString(key, "[]"), Array<String>::class.java).toList())

    fun putListString(key: String, list: ArrayList<String>) {
        preferences.edit().putString(key, Gson().toJson(list)).apply()
    }
}
