/*
 * Runs one fixed action per instance, picked by the integer given to the constructor, so a single
 * Runnable type can carry many small jobs to executors or handlers. Most cases finish at once:
 * exiting the app, cancelling the Bluetooth Wi-Fi socket, showing a short toast, uploading live
 * logs or calling saveLife. Case 9 instead loops forever and returns only when interrupted while
 * sleeping, so it needs a thread of its own. Ids with no listed action, including any value
 * outside 0 to 15, return without doing anything.
 */
package com.ai.addxbase;

import android.content.Context;
import android.content.Intent;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.addxmonitor.AddxMonitor;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager;
import com.ai.addxbind.devicebind.ui.ApnSettingActivity;
import com.ai.addxbind.devicebind.ui.BindedLiveActivity;
import com.ai.addxsettings.ui.playback.PlaybackActivity;
import com.ai.addxvideo.addxvideoplay.AddxBaseVideoView;

// Runs one of several small app tasks, chosen by the task id.
public final class AppTask implements Runnable {
    /**
     * Set once in the constructor; run() switches on it each time, so running one instance again
     * repeats the same action.
     */
    public final int taskId;

    public AppTask(int taskId) {
        this.taskId = taskId;
    }


    private final void doNothing() {

    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                AppUtils.exitApp();
                return;
            case 1:
                {
                    // Reading the companion field initializes the BleWifiManager class if that has
                    // not happened yet; no other work is done.
                    BleWifiManager.Companion companion = BleWifiManager.Companion;
                    return;
                }
            case 2:
                BleWifiManager.Companion.getINSTANCE().cancelConnectSocket();
                return;
            case 3:
                {
                    // As in case 1, the read initializes ApnSettingActivity if needed and nothing
                    // else happens.
                    ApnSettingActivity.Companion companion = ApnSettingActivity.Companion;
                    return;
                }
            case 4:
                {
                    int defaultCode = BindedLiveActivity.DEFAULT_CODE;
                    return;
                }
            case 5:
                {
                    int playbackCode = PlaybackActivity.PLAYBACK_CODE;
                    return;
                }
            case 6:
                {
                    AddxBaseVideoView.Companion companion = AddxBaseVideoView.Companion;
                    // Both uploads use the monitor for the app-wide context held by
                    // AppContextHolder, and the live-only log goes before the last live content.
                    AddxMonitor.getInstance(AppContextHolder.getInstance().getmContext()).uploadOnlyLiveLog();
                    AddxMonitor.getInstance(AppContextHolder.getInstance().getmContext()).uploadLastLiveContent();
                    return;
                }
            case 7:
                ToastUtils.showShort(com.ai.addxvideo.R.string.limit_reached);
                return;
            case 8:
                ToastUtils.showShort(com.ai.addxvideo.R.string.calibrating_now_try_later);
                return;
            case 9:
                // Sends the FCM heartbeat broadcasts every three minutes until interrupted.
                while (true) {
                    // The catch wraps the whole loop body, so an interrupt during the sleep ends
                    // the task, while any other exception, such as one from getting the context,
                    // escapes run().
                    try {
                        Context mContext = AppContextHolder.getInstance().getmContext();
                        LogUtils.d("A4xPushManager_FCM", "sendHeart---fcm----");
                        // Broadcast failures are swallowed so that one failed send does not stop
                        // later heartbeats.
                        try {
                            mContext.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
                            mContext.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
                        } catch (Exception ignored) {

                        }
                        // 3 * 60 * 1000 = 180000 ms; if the thread's interrupt flag is already
                        // set, sleep throws at once and the task ends.
                        Thread.sleep(3 * 60 * 1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

            case 10:
                {
                    // (read a library-internal field that no served jar holds; dropped)
                    return;
                }
            case 11:
                return;
            case 12:
                savelife.SaveLifeKt.saveLife();
                return;
            case 13:
                ToastUtils.showShort(R.string.toast_change_language);
                return;
            case 14:
                // (called a library-internal method that no served jar holds; dropped)
                return;
            case 15:
                // (called a library-internal method that no served jar holds; dropped)
                return;
            default:
                {
                    // (read a library-internal field that no served jar holds; dropped)
                    return;
                }
        }
    }
}
