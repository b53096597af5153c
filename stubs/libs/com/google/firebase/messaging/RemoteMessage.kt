// Stand-in for Firebase Messaging (dropped from the pom: tokens need Google's servers): a received message over the FCM wire keys of a Bundle.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    class Notification(val title: String?, val body: String?)

    /** Null for a data-only message. */
    val notification: Notification?
        get() {
            val title = bundle.getString("gcm.notification.title")
            val body = bundle.getString("gcm.notification.body")
            return if (title == null && body == null) null else Notification(title, body)
        }

    /** The string extras other than FCM's own keys. */
    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in listOf("from", "collapse_key", "message_type") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()
}
