package com.belvovia.common.utils

import androidx.core.app.NotificationCompat

/**
 * The notification builder most recently set up by the app, for code that later updates or
 * re-posts the notification it shows.
 */
var notificationCompatBuilder: NotificationCompat.Builder? = null
    private set

/**
 * Records the builder that the app has just created for a notification.
 */
fun setNotificationCompatBuilderInstance(builder: NotificationCompat.Builder) {
    notificationCompatBuilder = builder
}
