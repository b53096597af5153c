/*
 * Backs a delegated Int property with one key of the given SharedPreferences, and reads fall back
 * to defaultValue.
 */
package com.velbetec.gambitandroid.data.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPrefs(
    private val pref: SharedPreferences,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any, Int> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        return pref.getInt(key, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        // apply updates memory immediately and writes to disk asynchronously, without reporting
        // failure.
        pref.edit().putInt(key, value).apply()
    }
}
