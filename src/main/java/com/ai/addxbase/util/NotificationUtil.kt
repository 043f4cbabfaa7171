/*
 * Creates and deletes notification channels by id, and does nothing on devices below Android 8.0,
 * where channels don't exist. Creation checks for an existing channel first, so repeated calls
 * never reset a channel that is already there.
 */
package com.ai.addxbase.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

object NotificationUtil {

    var TAG = "NotificationUtil"

    @JvmStatic
    fun createNotificationChannelIfNotExist(context: Context, channelId: String, channelName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = notificationManager.getNotificationChannel(channelId)
            // Returning here means a registered channel keeps its old name and settings, even when
            // different values are passed in.
            if (channel != null) {
                Log.d(TAG, "createNotificationChannelIfNotExist  is exist : $channelName")
                return
            }

            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true)
            // New channels get default importance, lights, badges, full lock-screen content and a
            // request to bypass Do Not Disturb.
            notificationChannel.setBypassDnd(true)
            notificationChannel.setShowBadge(true)
            notificationChannel.lockscreenVisibility =
                Notification.VISIBILITY_PUBLIC

            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            Log.d(TAG, "createNotificationChannel  version below 8")
        }
    }

    fun deleteNotificationChannelIfExist(context: Context, channelId: String) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deleting only when the channel exists makes the call a no-op for unknown ids.
            if (notificationManager.getNotificationChannel(channelId) != null) {
                notificationManager.deleteNotificationChannel(channelId)
            }
        }
    }
}
