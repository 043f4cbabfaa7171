/*
 * Runs one push error state as a posted task and switches the playback activity into the matching
 * error state through optSdcardPushError.
 */
package com.ai.addxsettings.ui.playback;

import com.a4x.player.A4xCommonEntity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;

// Maps a device push error state to the playback screen state
public final class PushErrorRunnable implements Runnable {
    public final SdcardPlayListener owner;
    public final A4xCommonEntity.DeviceState state;

    public PushErrorRunnable(SdcardPlayListener owner, A4xCommonEntity.DeviceState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        SdcardPlayListener owner = this.owner;
        owner.getClass();
        A4xCommonEntity.DeviceState state = A4xCommonEntity.DeviceState.INTERNAL_ERROR;
        A4xCommonEntity.DeviceState receivedState = this.state;
        PlaybackActivity activity = owner.activity;
        // INTERNAL_ERROR maps to GET_LIST_EXCEPTION with the flag false.
        if (receivedState == state) {
            PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.GET_LIST_EXCEPTION, false);
        } else if (receivedState == A4xCommonEntity.DeviceState.RECORD_IS_PLAYING) {
            ToastUtils.showShort(R.string.SDcard_video_viewers_limit);
            PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.ERROR_DEVICE_MAX_CONNECT_LIMIT, false);
        } else if (receivedState == A4xCommonEntity.DeviceState.SDCARD_INVALID) {
            PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.SDCARD_NOT_EXIT, true);
        } else if (receivedState == A4xCommonEntity.DeviceState.SDCARD_IS_FORMATING) {
            PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.SDCARD_FORMAT_ERROR, true);
        } else if (receivedState == A4xCommonEntity.DeviceState.SDCARD_NEEDTO_REFORMAT) {
            PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.SDCARD_FORMAT_ERROR, true);
        } else if (receivedState == A4xCommonEntity.DeviceState.SDCARD_NO_RECORDFILE) {
            // Any state not listed here does nothing.
            PlaybackActivity.optSdcardPushError(activity, PlaybackActivity.State.SDCARD_VIDEO_EMPTY, true);
        }
    }
}
