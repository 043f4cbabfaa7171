package com.ai.addxbase

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.WindowManager
import com.ai.addxbase.contentprovider.MyApp

/**
 * Screen control while video plays: keep the screen on, wake it for an incoming doorbell call, and
 * switch it off while the phone is held to the ear (proximity sensor near).
 */
class ScreenHelper private constructor() {
    companion object {
        private const val TAG = "ScreenHelper:"
        private val sInstance: ScreenHelper by lazy { ScreenHelper() }

        @JvmStatic
        fun getInstance(): ScreenHelper = sInstance
    }

    /**
     * The same instance, for callers that only keep the screen on.
     */
    object WakeLockManager {
        @JvmStatic
        fun getInstance(): ScreenHelper = sInstance
    }

    private var keepOnLock: PowerManager.WakeLock? = null
    private var proximityLock: PowerManager.WakeLock? = null

    private val powerManager: PowerManager
        get() = MyApp.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * Keeps the screen bright until stopKeepScreenOn.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("WakelockTimeout")
    @Synchronized
    fun keepScreenOn() {
        if (keepOnLock?.isHeld == true) return
        keepOnLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG + "keepOn").apply {
            setReferenceCounted(false)
            acquire()
        }
    }

    @Synchronized
    fun stopKeepScreenOn() {
        keepOnLock?.let { if (it.isHeld) it.release() }
        keepOnLock = null
    }

    /**
     * Turns the screen on for a few seconds, e.g. when a call notification arrives.
     */
    @Suppress("DEPRECATION")
    fun lightScreenWakeup() {
        if (powerManager.isInteractive) return
        powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG + "wakeup"
        ).acquire(10_000L)
    }

    /**
     * Shows the activity over the lock screen and turns the screen on (incoming doorbell call).
     */
    @Suppress("DEPRECATION")
    fun wakeUpScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
            (activity.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)
                ?.requestDismissKeyguard(activity, object : KeyguardManager.KeyguardDismissCallback() {})
        } else {
            activity.window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }
        lightScreenWakeup()
    }

    /**
     * Switches the screen off while the proximity sensor is covered (phone at the ear).
     */
    @SuppressLint("WakelockTimeout")
    @Synchronized
    fun turnOffScreen() {
        if (proximityLock?.isHeld == true) return
        if (!powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) return
        proximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG + "proximity").apply {
            setReferenceCounted(false)
            acquire()
        }
    }

    /**
     * Lets the screen on again after turnOffScreen.
     */
    @Synchronized
    fun stopTurnOffScreen() {
        proximityLock?.let { if (it.isHeld) it.release() }
        proximityLock = null
    }
}
