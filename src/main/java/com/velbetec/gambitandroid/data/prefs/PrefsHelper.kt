/*
 * Implements PreferenceStorage by binding each property to a typed delegate that takes a
 * SharedPreferences instance, a key and a default value. Profile, permission, cutlery, address and
 * push values go to the PROFILE_STORE file. Basket, order, payment and pickup values go to a
 * second file, so the two groups are kept apart, and a key only needs to be unique within its own
 * file.
 */
package com.velbetec.gambitandroid.data.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefsHelper(context: Context) : PreferenceStorage {

    private val APP_PREFERENCES = "table"

    companion object{

        const val PREF_PROFILE = "PROFILE_STORE"
        const val PREF_GOOD = "PREF_GOOD"

        const val PREF_TOKEN = "PREF_TOKEN"
        const val PREF_NUMBER = "PREF_NUMBER"
        const val PREF_NAME = "PREF_NAME"

        const val PREF_AUDIO = "PREF_AUDIO"
        const val PREF_FILES = "PREF_FILES"
        const val PREF_CAMERA = "PREF_CAMERA"

        const val PREF_CUTLERY = "PREF_CUTLERY"

        const val PREF_ADDRESS_SELECTED = "ADDRESS_SELECTED"

        const val PUSH_TOKEN = "PUSH_TOKEN"

        /**
         * Unlike the other keys, this one is lower camel case. Changing any key string orphans
         * values already saved under the old one.
         */
        const val BASKET_PRODUCTS = "basketProducts"
        const val ORDER_ID = "ORDER_ID"
        const val TIME_COMPLETE = "TIME_COMPLETE"
        const val IS_PAID = "IS_PAID"

        const val ORDER_PAYMENT_LINK = "ORDER_PAYMENT_LINK"
        const val ORDER_PAYMENT_TOKEN = "ORDER_PAYMENT_TOKEN"

        const val PREF_PICKUP_MODEL = "PREF_PICKUP_MODEL"

    }

    // Must be initialized before the delegates below that read them
    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_PROFILE, Context.MODE_PRIVATE)
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    override var itemGood by StringPrefs(prefs, PREF_GOOD, "")
    override var token by StringPrefs(prefs, PREF_TOKEN, "")
    override var number by StringPrefs(prefs, PREF_NUMBER, "")
    override var name by StringPrefs(prefs, PREF_NAME, "")

    override var permissionAudio by BooleanPrefs(prefs, PREF_AUDIO, false)
    override var permissionFiles by BooleanPrefs(prefs, PREF_FILES, false)
    override var permissionCamera by BooleanPrefs(prefs, PREF_CAMERA, false)
    /**
     * A cutlery count that was never set reads as 1, not 0.
     */
    override var cutlery by IntPrefs(prefs, PREF_CUTLERY, 1)

    override var addressSelectedId by StringPrefs(prefs, PREF_ADDRESS_SELECTED, "")
    override var pushToken by StringPrefs(prefs, PUSH_TOKEN, "")

    /**
     * The default is the two-character text [] rather than an empty string.
     */
    override var basketProducts by StringPrefs(sharedPreferences, BASKET_PRODUCTS, "[]")
    override var orderId by StringPrefs(sharedPreferences, ORDER_ID, "")
    /**
     * timeCompletePayment reads as 0 until a value is stored.
     */
    override var timeCompletePayment by LongPrefs(sharedPreferences, TIME_COMPLETE, 0L)
    /**
     * An absent key reads as true, so isPaid stays true until false is stored.
     */
    override var isPaid by BooleanPrefs(sharedPreferences, IS_PAID, true)

    override var orderPaymentLink by StringPrefs(sharedPreferences, ORDER_PAYMENT_LINK, "")
    override var paymentToken by StringPrefs(sharedPreferences, ORDER_PAYMENT_TOKEN, "")

    override var pickupModel by StringPrefs(sharedPreferences, PREF_PICKUP_MODEL, "")

}
