/*
 * Builds analytics parameter maps for three push-notification events (received, opened, image
 * downloaded) from a NotifyBean and posts each one to Tracker under a fixed event name. All three
 * share message id, serial number, trace id and safety level, with null strings replaced by empty
 * strings. getEventType turns the numeric message type into the label that the receive and open
 * events report.
 */
package com.ai.guard.vicohome.notification.config

import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.util.AppUtils
import com.ai.guard.vicohome.notification.NotifyBean

object NotificationConfig {

    fun onEventReceive(notifyBean: NotifyBean) {
        LogUtils.d("NotificationConfig", "onEventReceive")
        val params = HashMap<String, Any>().apply {
            put("event_type", getEventType(notifyBean.msgType))
            put("video_event_key", notifyBean.videoEvent ?: "")
            put("message_id", notifyBean.messageId ?: "")
            // Serial number and trace id are sent as one-element arrays, not as plain strings.
            put("cx_sn", arrayOf(notifyBean.device.serialNumber))
            put("trace_id", arrayOf(notifyBean.traceId))
            // The receive time is sent as a string, while the open event sends its timestamp as a
            // raw Long.
            put("receive_timestamp", System.currentTimeMillis().toString())
            // Records whether the app was in the foreground at the moment the notification
            // arrived.
            put("is_foreground", AppUtils.isAppForeground())
            put("smart_push_plus_safety_level", notifyBean.safetyLevel ?: "")
        }
        Tracker.postSelfEventTrack("receive_notification_message", params)
    }

    fun onEventOpen(eventKey: String, notifyBean: NotifyBean) {
        LogUtils.d("NotificationConfig", "onEventOpen")
        val params = HashMap<String, Any>().apply {
            put("event_type", getEventType(notifyBean.msgType))
            put("video_event_key", notifyBean.videoEvent ?: "")
            // eventKey is passed through unchanged as the action the user took on the
            // notification.
            put("action_type", eventKey)
            put("message_id", notifyBean.messageId ?: "")
            put("cx_sn", arrayOf(notifyBean.device.serialNumber))
            put("trace_id", arrayOf(notifyBean.traceId))
            put("open_timestamp", System.currentTimeMillis())
            put("smart_push_plus_safety_level", notifyBean.safetyLevel ?: "")
        }
        Tracker.postSelfEventTrack("open_notification_message", params)
    }

    fun onEventDownImg(
        notifyBean: NotifyBean,
        success: Boolean,
        duration: Long,
        startTime: Long
    ) {
        LogUtils.d("NotificationConfig", "onEventDownImg")
        val map = HashMap<String, Any>().apply {
            put("message_id", notifyBean.messageId ?: "")
            put("cx_sn", arrayOf(notifyBean.device.serialNumber))
            put("trace_id", arrayOf(notifyBean.traceId))
            put("start_time", startTime)
            put("success", success)
            put("duration", duration)
            // Example: with success=false, error_code is 4 and error_msg is "timeout" whatever the
            // real cause; with success=true they are 0 and "".
            put("error_code", if (success) 0 else 4)
            put("error_msg", if (success) "" else "timeout")
            put("smart_push_plus_safety_level", notifyBean.safetyLevel ?: "")
        }
        Tracker.postSelfEventTrack("download_image_in_push", map)
    }

    /**
     * Only 501 and 502 get their own labels; any other value, including 0, falls back to the
     * general label.
     */
    fun getEventType(msgType: Int): String {
        return when (msgType) {
            501 -> "alarm_delay_notification"
            502 -> "alarm_now_notification"
            else -> "general_pir_notification"
        }
    }
}
