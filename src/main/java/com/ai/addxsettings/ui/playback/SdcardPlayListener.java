/*
 * Reacts to SD card playback events from the video view by changing the playback activity's state.
 * Playback errors on the normal page trigger a fresh device info query, and errors on other pages
 * go to ErrorHandleRunnable. End of playback ends SD card play, and push errors are handed to
 * PushErrorRunnable through the activity's mainHandler.
 */
package com.ai.addxsettings.ui.playback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a4x.player.A4xCommonEntity;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.SdcardAddxVideoView;
import com.ai.settingcore.DeviceManageCore;

import rx.Subscription;

final class SdcardPlayListener implements SdcardAddxVideoView.SdcardVideoCallback {
    final PlaybackActivity activity;

    SdcardPlayListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode) {
        if (activity.normalPage.getVisibility() == View.VISIBLE) {
            // Re-check whether the device still has a supported SD card
            Subscription subscribe = DeviceManageCore.getInstance().querySingleDeviceInfo(activity.deviceBean.serialNumber, new ResultCallback3<DeviceBean>() {
                @Override
                public void onSuccess(int code, @NonNull String msg, @Nullable DeviceBean deviceBean) {
                    // A negative code is only logged and the state is left as it is. A null device
                    // is also ignored.
                    if (code < 0) {
                        LogUtils.d(activity.tag, "getSingleDevice----====doOnNext---sn:" + activity.deviceBean.serialNumber);
                    }else if (deviceBean != null && !deviceBean.hasSdCardAndSupport()) {
                        PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.SDCARD_NOT_EXIT, true);
                    }
                }

                @Override
                public void onError(int code, @androidx.annotation.Nullable String msg) {
                }

            });
            // The subscription is kept in the activity's subscriptions collection, where the
            // activity can manage it with its other subscriptions.
            activity.subscriptions.add(subscribe);
        } else {
            // Off the normal page, the error code is handed to ErrorHandleRunnable on the
            // activity's mainHandler.
            activity.mainHandler.post(new ErrorHandleRunnable(this, errorCode));
        }
    }

    @Override
    public void onPlayToEnd() {
         // The work is posted to the player view's queue, so it runs after the current callback
         // returns.
         activity.playerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(activity.tag, "sdcardPlayListener---toEnd:");
                // The toast appears only if the player is still playing or preparing.
                // endSdcardPlay runs in every case.
                if (activity.playerView.isPlaying() || activity.playerView.isPrepareing()) {
                    ToastUtils.showShort(R.string.sdcard_no_more_video);
                }
                PlaybackActivity.endSdcardPlay(activity);
            }
        });
    }

    @Override
    public void onPlayError() {
        LogUtils.d(activity.tag, "sdcardPlayListener---onPlayError:");
    }

    @Override
    public void onReceivePushError(A4xCommonEntity.DeviceState state) {
        LogUtils.d(activity.tag, "sdcardPlayListener---onReceivePushError---state:" + state);
        // Posting hands the state to PushErrorRunnable on mainHandler instead of handling it
        // inside this callback.
        activity.mainHandler.post(new PushErrorRunnable(this, state));
    }
}
