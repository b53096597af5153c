// Stand-in for Fabric Crashlytics (not served): keys, user, messages and non-fatal errors go to android.util.Log.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"

    @JvmStatic
    fun setString(key: String, value: String) {
        Log.d(TAG, "$key = $value")
    }

    @JvmStatic
    fun setUserIdentifier(identifier: String) {
        Log.d(TAG, "user = $identifier")
    }

    @JvmStatic
    fun log(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.w(TAG, "non-fatal", throwable)
    }
}
