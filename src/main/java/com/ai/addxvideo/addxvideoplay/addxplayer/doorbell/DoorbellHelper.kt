package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import app.doorbell.DoorbellCompletionListener
import com.ai.addxvideo.doorbell.ShowDoorbellPushLiveActivity
import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus
import kotlin.jvm.internal.Ref

/**
 * A doorbell press on the phone: the ring (the phone's ringtone, played a few times or until the
 * event "EVENT_STOP_DOORBELL_VOICE"), the call notification of each doorbell, and the intent of
 * the answer screen.
 */
class DoorbellHelper private constructor() {
    private var player: MediaPlayer? = null
    private val notificationIds = HashMap<String, Int>()
    private var context: Context? = null

    /** Starts the ring for a press of the doorbell sn; a ring already going is restarted. */
    @Synchronized
    fun playLocalDoorBell(sn: String?) {
        val ctx = com.ai.addxbase.AppContextHolder.getInstance().getmContext() ?: return
        context = ctx
        stopRing()
        LogUtils.d(TAG, "playLocalDoorBell sn:$sn")
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) ?: return
        try {
            val mp = MediaPlayer()
            player = mp
            mp.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
            )
            mp.setDataSource(ctx, uri)
            mp.setOnCompletionListener(DoorbellCompletionListener(Ref.IntRef(), this))
            mp.prepare()
            mp.start()
            player = mp
            RxBus.getDefault().subscribe(this, EVENT_STOP_VOICE, object : RxBus.Callback<String?>() {
                override fun onEvent(event: String?) {
                    onDoorbellEvent(this@DoorbellHelper, EVENT_STOP_VOICE)
                }
            })
        } catch (e: Exception) {
            LogUtils.e(TAG, "playLocalDoorBell failed, e:$e")
            stopRing()
        }
    }

    @Synchronized
    private fun stopRing() {
        player?.let {
            it.setOnCompletionListener(null)
            it.release()
        }
        player = null
        RxBus.getDefault().unregister(this)
    }

    /** Remembers the call notification shown for the doorbell sn, to remove it later. */
    fun setNotificationId(sn: String?, id: Int) {
        sn ?: return
        notificationIds[sn] = id
    }

    /** Removes the call notification of the doorbell sn (the answer screen is open). */
    fun removeNotification(sn: String?) {
        val id = notificationIds.remove(sn ?: return) ?: return
        val ctx = context ?: com.ai.addxbase.AppContextHolder.getInstance().getmContext() ?: return
        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)
    }

    companion object {
        private const val TAG = "DoorbellHelper"
        private const val EVENT_STOP_VOICE = "EVENT_STOP_DOORBELL_VOICE"
        /** How many times the ringtone is played for one press. */
        private const val RING_TIMES = 3

        @JvmStatic
        val INSTANCE = DoorbellHelper()

        /** The ringtone ended once: it plays again until it has played RING_TIMES times. */
        @JvmStatic
        fun handleCompletion(counter: Ref.IntRef, helper: DoorbellHelper) {
            counter.element++
            synchronized(helper) {
                val mp = helper.player ?: return
                if (counter.element < RING_TIMES) {
                    mp.start()
                } else {
                    helper.stopRing()
                }
            }
        }

        /** A bus event for the ring: EVENT_STOP_DOORBELL_VOICE silences it. */
        @JvmStatic
        fun onDoorbellEvent(helper: DoorbellHelper, event: String) {
            if (event == EVENT_STOP_VOICE) {
                helper.stopRing()
            }
        }

        /**
         * The answer screen of the doorbell sn. directOpen answers at once; closeRing silences
         * the ring first; reject closes the screen; newTask starts it from outside an activity.
         * callTime is the press time in seconds (a press 20 seconds old is not shown).
         */
        @JvmStatic
        fun getJumpDoorbellIntent(
            context: Context, sn: String, directOpen: Boolean, closeRing: Boolean,
            reject: Boolean, newTask: Boolean, callTime: Int
        ): Intent {
            val intent = Intent(context, ShowDoorbellPushLiveActivity::class.java)
            intent.putExtra("DEVICE_SERIAL_NO", sn)
            intent.putExtra("EXTRA_DOORBELL_DIRECT_OPEN", directOpen)
            intent.putExtra("EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING", closeRing)
            intent.putExtra("EXTRA_DOORBELL_REJECT_ACCEPT", reject)
            intent.putExtra("DOORBELL_CALL_TIME", callTime)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        /** Opens the answer screen of the doorbell sn; desc is the line shown under its name. */
        @JvmStatic
        fun jumpDoorbellActivity(
            context: Context, sn: String, directOpen: Boolean, closeRing: Boolean, callTime: Int, desc: String?
        ) {
            val intent = getJumpDoorbellIntent(context, sn, directOpen, closeRing, false, true, callTime)
            intent.putExtra("EXTRA_DOORBELL_DESC", desc ?: "")
            context.startActivity(intent)
        }
    }
}
