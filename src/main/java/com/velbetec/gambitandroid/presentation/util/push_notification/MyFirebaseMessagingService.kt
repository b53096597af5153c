/*
 * Turns each incoming cloud message into a system notification that opens MainActivity when
 * tapped. onMessageReceived takes the title and body from the message's notification part and four
 * routing keys from its data map, filling in a fallback for any missing value. It then hands them
 * to sendMyNotification. That method stores the keys as intent extras and wraps the intent in a
 * PendingIntent. It then builds the notification, creates the channel on Android O and later, and
 * posts it.
 */
package com.velbetec.gambitandroid.presentation.util.push_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("MyFirebaseMessa", "onMessageReceived")

        val notification = remoteMessage.notification
        Log.e("MyFirebaseMessa", "notification")

        // When the message has no notification part, notification is null, so the title falls back
        // to a fixed string and the body becomes empty.
        val title = notification?.title ?: "Новое уведомление"
        val body = notification?.body ?: ""
        // Missing data keys become empty strings, so MainActivity always receives all four extras
        // and must treat an empty value as absent.
        val categoryId =  remoteMessage.data["categoryId"] ?: ""
        val promotionId =  remoteMessage.data["promotionId"] ?: ""
        val productId =  remoteMessage.data["productId"] ?: ""
        val toAllOrders =  remoteMessage.data["toAllOrders"] ?: ""

        sendMyNotification(title, body, categoryId, promotionId, productId, toAllOrders)
    }


    private fun sendMyNotification(
        messageTitle: String,
        messageBody: String,
        categoryId: String,
        promotionId: String,
        productId: String,
        toAllOrders: String
    ) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("categoryId", categoryId)
        intent.putExtra("promotionId", promotionId)
        intent.putExtra("productId", productId)
        intent.putExtra("toAllOrders", toAllOrders)

        // NEW_TASK together with CLEAR_TASK clears the existing task first, so a tap starts
        // MainActivity fresh instead of returning to the screen that was open.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are overwritten by the latest message. FLAG_IMMUTABLE is required when
        // targeting Android 12 or later.
        val pendingIntent =
            PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val channelId = getString(R.string.default_notification_channel_id)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_notification)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, and a notification posted to a missing
        // channel there is not shown. Creating a channel that already exists keeps the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.title_notifications),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(
                channel
            )
        }

        // The fixed id 0 makes each new notification replace the one still on screen instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
