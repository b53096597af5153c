// Stand-in for Firebase Messaging (dropped from the pom: tokens need Google's servers): a per-install token and topics kept in the app's preferences.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

/** Needs an initialized FirebaseApp (its application context holds the preferences). */
class FirebaseMessaging private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

    /** Made once per install, then kept. */
    val token: Task<String>
        get() = Tasks.forResult(
            prefs.getString("token", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        )

    /** Topics are only remembered: there is no messaging server. */
    val topics: Set<String> get() = prefs.getStringSet("topics", emptySet())!!

    fun subscribeToTopic(topic: String): Task<Void> {
        prefs.edit().putStringSet("topics", topics + topic).apply()
        return Tasks.forResult(null)
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance().applicationContext)
    }
}
