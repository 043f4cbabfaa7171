/*
 * Builds the app's system notifications: the alert notifications with an optional big picture, a
 * group summary, and a low-battery notice that opens SplashActivity. Each builder sets the small
 * icon, the notification colour and high-priority defaults. Tapping a notification, or one of its
 * buttons, starts NotifyClickActivity or SplashActivity through PendingIntents. Each PendingIntent
 * of one alert gets its own request code derived from one random id, so that Android does not
 * merge them. checkNotificationChannel creates the two channels whose ids the builders fall back
 * to, and it should run before any of them is posted.
 */
package com.ai.guard.vicohome.utils

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belvovia.common.utils.setNotificationCompatBuilderInstance
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.NotificationUtil
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.SplashActivity
import com.ai.guard.vicohome.notification.NotificationActionReceiver
import com.ai.guard.vicohome.notification.NotifyBean
import com.ai.guard.vicohome.notification.NotifyClickActivity
import java.util.Random

object NotificationHelper {

    /**
     * Display names for the two channels; they are plain vars, so a caller can change them before
     * checkNotificationChannel runs.
     */
    var mPirChannelName = "Acme Cam_PIR"
    var mDoorbellRingChannelName = "Acme Cam_DB_RING"

    /**
     * Creates the motion and doorbell channels through NotificationUtil; their ids match the
     * "dzeesHome_pir_id" fallback used when channelId is null.
     */
    @JvmStatic
    fun checkNotificationChannel(context: Context) {
        NotificationUtil.createNotificationChannelIfNotExist(
            context,
            "dzeesHome_pir_id",
            mPirChannelName
        )
        NotificationUtil.createNotificationChannelIfNotExist(
            context,
            "dzeesHome_doorbell_ring_id",
            mDoorbellRingChannelName
        )
    }

    internal val title: Int
        get() = R.string.app_name

    internal val notifyIcon: Int
        get() = R.drawable.notification_icon

    /**
     * Builds the group summary; it shares the group key used by
     * generateBigPictureStyleNotification, so Android bundles those alerts under it. A null
     * channelId falls back to the motion channel.
     */
    @JvmStatic
    fun createSummaryNotification(context: Context, channelId: String?, unreadCount: Int): Notification {
        return NotificationCompat.Builder(context, channelId ?: "dzeesHome_pir_id")
            .setDefaults(Notification.DEFAULT_ALL)
            .setSubText(context.getString(R.string.num_new_message))
            .setSmallIcon(notifyIcon)
            .setColor(context.resources.getColor(R.color.notification_color))
            .setGroup("GROUP_KEY_WORK_EMAIL")
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build()
    }

    /**
     * @param context     Context.
     * @param bitmap      Set the big figure.
     * @param notifyType  Notification Type. 1: Ordinary notice; 2: Doorbell notice.
     */
    @JvmStatic
    fun generateBigPictureStyleNotification(
        context: Context,
        notifyBean: NotifyBean,
        bitmap: Bitmap?,
        notifyType: Int
    ): Notification {
        // This random int is only a PendingIntent request-code base and is not returned. Derived
        // codes keep intents apart, e.g. base 5 gives content 5, alarm 10, delete 15, cancel-alarm
        // 20, and for the doorbell 6, 7 and 8.
        val notificationId = Random().nextInt()
        val notifyIcon = notifyIcon
        // Null when there is no bitmap; the non-null assertion at the end relies on the same
        // bitmap check.
        val bigPictureStyle = bitmap?.let {
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(bitmap)
        }

        val notificationBuilder =
            NotificationCompat.Builder(context.applicationContext, notifyBean.channelId)
        setNotificationCompatBuilderInstance(notificationBuilder)

        // When safetyLevel is "abnormal" the title gets one of two warning marks, chosen by
        // AppFuntionHelper.isKIWIBIT(); any other level leaves the title unchanged.
        notificationBuilder.setContentTitle((if (notifyBean.safetyLevel == "abnormal") if (AppFuntionHelper.isKIWIBIT()) "⚠️" else "❗" else "") + notifyBean.title)
            .setContentText(notifyBean.content)
            .setSmallIcon(notifyIcon)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setColor(context.resources.getColor(R.color.notification_color))
            .setGroup("GROUP_KEY_WORK_EMAIL")
            .setVisibility(Notification.VISIBILITY_PUBLIC)

        // From API 31 every PendingIntent must declare its mutability, hence FLAG_MUTABLE. On
        // older versions FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new
        // extras.
        val pendingFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

        // Only types 1 and 2 add a content intent or actions; any other notifyType yields a
        // notification with no tap target.
        when (notifyType) {
            1 -> {
                val contentPendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    NotifyClickActivity.buildPlayerIntent(
                        context,
                        notifyBean,
                        false,
                        "notification_click_event"
                    ),
                    pendingFlags
                )
                // Branches on msgType. Types outside 501..504 get the alarm button and a delete
                // intent. 501 gets the alarm and cancel-alarm buttons, 502 only cancel-alarm, and
                // 503 and 504 only the tap intent.
                if (notifyBean.msgType != 501
                    && notifyBean.msgType != 502
                    && notifyBean.msgType != 503
                    && notifyBean.msgType != 504
                ) {
                    notificationBuilder.setContentIntent(
                        PendingIntent.getActivity(
                            context,
                            notificationId,
                            NotifyClickActivity.buildPlayerIntent(
                                context,
                                notifyBean,
                                false,
                                "notification_click_event"
                            ),
                            pendingFlags
                        )
                    )
                    // message types outside 501..504 get the alarm button and a delete intent
                    addAlarmAction(
                        context,
                        notificationId,
                        notifyBean,
                        pendingFlags,
                        notificationBuilder,
                        R.string.alert
                    )

                    val intent = Intent(
                        context,
                        NotificationActionReceiver::class.java
                    )
                    // The traceId is the only extra on the broadcast that
                    // NotificationActionReceiver gets when the user dismisses the notification.
                    intent.putExtra("traceId", notifyBean.traceId)
                    // The multiple 3 keeps this request code apart from the content (×1) and alarm
                    // (×2) intents of the same notification.
                    val deletePendingIntent = PendingIntent.getBroadcast(
                        context,
                        notificationId * 3,
                        intent,
                        pendingFlags
                    )
                    notificationBuilder.setDeleteIntent(deletePendingIntent)
                } else {
                    notificationBuilder.setContentIntent(
                        PendingIntent.getActivity(
                            context,
                            notificationId,
                            NotifyClickActivity.buildPlayerIntent(
                                context,
                                notifyBean,
                                false,
                                "notification_click_event"
                            ),
                            pendingFlags
                        )
                    )
                    // 503 and 504 stop here with just the content intent.
                    if (notifyBean.msgType != 503
                        && notifyBean.msgType != 504
                    ) {
                        if (notifyBean.msgType == 501) {
                            addAlarmAction(
                                context,
                                notificationId,
                                notifyBean,
                                pendingFlags,
                                notificationBuilder,
                                R.string.alert
                            )
                        }
                        // Uses request code ×4 and the cancel-alarm event string plus an extra
                        // argument 1, so it stays distinct from the content and alarm intents
                        // built from the same notifyBean.
                        val cancelAlarmPendingIntent = PendingIntent.getActivity(
                            context,
                            notificationId * 4,
                            NotifyClickActivity.buildPlayerIntent(
                                context,
                                notifyBean,
                                false,
                                "notification_cancel_alarm_click_event",
                                1
                            ),
                            pendingFlags
                        )
                        val notificationAction = NotificationCompat.Action.Builder(
                            R.drawable.notification_icon,
                            context.getString(R.string.cancel_alarm_button),
                            cancelAlarmPendingIntent
                        ).build()
                        notificationBuilder.addAction(notificationAction)
                    }
                }
            }
            // Doorbell ring: tapping the body and the accept button both open the ring screen with
            // decline false, through different request codes (+1, +2) so they stay separate
            // PendingIntents.
            2 -> {
                val player_pi = PendingIntent.getActivity(
                    context,
                    notificationId + 1,
                    NotifyClickActivity.buildDBRingIntent(
                        context,
                        notifyBean, false
                    ), pendingFlags
                )
                val accept_action = NotificationCompat.Action.Builder(
                    R.mipmap.doorbell_accept,
                    context.getString(R.string.calling_accept_bt),
                    PendingIntent.getActivity(
                        context,
                        notificationId + 2,
                        NotifyClickActivity.buildDBRingIntent(
                            context,
                            notifyBean, false
                        ), pendingFlags
                    )
                ).build()
                // Decline passes true to buildDBRingIntent and uses request code +3.
                val decline_action = NotificationCompat.Action.Builder(
                    R.mipmap.doorbell_shutdown,
                    context.getString(R.string.calling_decline_bt),
                    PendingIntent.getActivity(
                        context, notificationId + 3,
                        NotifyClickActivity.buildDBRingIntent(
                            context, notifyBean, true
                        ),
                        pendingFlags
                    )
                ).build()
                notificationBuilder.setContentIntent(player_pi)
                notificationBuilder.addAction(accept_action)
                notificationBuilder.addAction(decline_action)
            }
        }
        // The bitmap is both the expanded picture and the large icon; without it the notification
        // stays in standard text style.
        if (bitmap != null) {
            notificationBuilder.setStyle(bigPictureStyle!!)
            notificationBuilder.setLargeIcon(bitmap)
        }
        return notificationBuilder.build()
    }

    /**
     * Adds the alarm button, which opens the player with its alarm flag set to true and the
     * activate-alarm event. Its request code is twice the notification's, matching what the
     * callers expect.
     */
    @JvmStatic
    private fun addAlarmAction(
        context: Context,
        notificationId: Int,
        notifyBean: NotifyBean,
        pendingFlags: Int,
        notificationBuilder: NotificationCompat.Builder,
        @StringRes alert: Int
    ) {
        val playerAlarmPendingIntent = PendingIntent.getActivity(
            context,
            notificationId * 2,
            NotifyClickActivity.buildPlayerIntent(
                context,
                notifyBean,
                true,
                "notification_activate_alarm_click_event"
            ),
            pendingFlags
        )
        val playerAlarmAction = NotificationCompat.Action.Builder(
            R.drawable.notification_icon,
            context.getString(alert),
            playerAlarmPendingIntent
        ).build()
        notificationBuilder.addAction(playerAlarmAction)
    }

    /**
     * Builds a low-battery notice with the given text that opens SplashActivity. It sets no group,
     * so the summary does not bundle it. A null channelId falls back to the motion channel.
     */
    @JvmStatic
    fun generateLowBatteryNotification(
        context: Context,
        title: String?,
        message: String?,
        channelId: String?
    ): Notification {
        val notifyIcon = notifyIcon
        val notifyPendingIntent: PendingIntent
        val intent = Intent(context, SplashActivity::class.java)
        val pendingFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        // A fresh random request code per call keeps earlier low-battery PendingIntents from being
        // reused or overwritten.
        notifyPendingIntent = PendingIntent.getActivity(
            context, Random().nextInt(), intent, pendingFlags
        )
        val notificationBuilder =
            NotificationCompat.Builder(context.applicationContext, channelId ?: "dzeesHome_pir_id")
        setNotificationCompatBuilderInstance(notificationBuilder)
        notificationBuilder.setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(notifyIcon)
            .setContentIntent(notifyPendingIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setCategory(Notification.CATEGORY_SOCIAL)
            .setPriority(Notification.PRIORITY_HIGH)
            .setColor(context.resources.getColor(R.color.notification_color))
            .setVisibility(Notification.VISIBILITY_PUBLIC)
        return notificationBuilder.build()
    }

    /**
     * Cancels whichever notification was posted under this id through NotificationManagerCompat.
     */
    @JvmStatic
    fun removeNotification(context: Context, notificationId: Int) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(notificationId)
    }

}
