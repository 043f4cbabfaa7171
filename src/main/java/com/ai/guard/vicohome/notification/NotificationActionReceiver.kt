package com.ai.guard.vicohome.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils

/**
 * Hears the user swipe away a camera-alert notification (its delete intent carries the event's
 * "traceId") and reports it like the receive and open events of NotificationConfig.
 */
class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val traceId = intent.getStringExtra("traceId") ?: ""
        LogUtils.d("NotificationActionReceiver", "notification dismissed, traceId=$traceId")
        val params = HashMap<String, Any>().apply {
            put("trace_id", arrayOf(traceId))
            put("dismiss_timestamp", System.currentTimeMillis())
        }
        Tracker.postSelfEventTrack("dismiss_notification_message", params)
    }
}
