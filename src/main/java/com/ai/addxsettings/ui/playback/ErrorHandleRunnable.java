/*
 * Turns a playback error code into a change on the playback screen, but only while the SD card
 * fragment is current and still loading. It reaches the activity through the SdcardPlayListener it
 * was built with. It then dismisses the fragment's dialog and either switches the activity to an
 * error state or shows the no-access dialog.
 */
package com.ai.addxsettings.ui.playback;

import android.view.View;

import com.ai.addxbase.AppTask;
import com.ai.addxvideo.addxvideoplay.PlayerDialogHelper;

public final class ErrorHandleRunnable implements Runnable {

    public final SdcardPlayListener listener;

    public final int errorCode;

    public ErrorHandleRunnable(SdcardPlayListener sdcardPlayListener, int errorCode) {
        this.listener = sdcardPlayListener;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        PlaybackActivity playbackActivity = this.listener.activity;
        PlaybackControl control = playbackActivity.currentFragment();
        if (control instanceof SdcardControlFragment) {
            SdcardControlFragment sdcardControlFragment = (SdcardControlFragment) control;
            // All three conditions must hold: the error page exists, it is not yet visible and the
            // fragment is still loading. An error that arrives after loading finished, or while an
            // error is already shown, is dropped.
            if (playbackActivity.errorPage != null && playbackActivity.errorPage.getVisibility() != View.VISIBLE && sdcardControlFragment.isLoadingData()) {
                int errorCode = this.errorCode;
                // The codes map as follows: -120000 to the connection-limit state, -40001 to the
                // no-access dialog, -20001 to network error and -10009 to timeout. Any other code
                // leaves the dialog open and the state unchanged.
                if (errorCode == -120000) {
                    sdcardControlFragment.dismissDialog();
                    PlaybackActivity.setStateAndRefreshUI(playbackActivity, PlaybackActivity.State.ERROR_DEVICE_MAX_CONNECT_LIMIT);
                    return;
                } else if (errorCode == -40001) {
                    sdcardControlFragment.dismissDialog();
                    PlayerDialogHelper.Companion.showNoAccessDialog(playbackActivity, new AppTask(11));
                    return;
                } else if (errorCode != -20001) {
                    if (errorCode == -10009) {
                        sdcardControlFragment.dismissDialog();
                        PlaybackActivity.setStateAndRefreshUI(playbackActivity, PlaybackActivity.State.TIMEOUT);
                    }
                } else {
                    sdcardControlFragment.dismissDialog();
                    PlaybackActivity.setStateAndRefreshUI(playbackActivity, PlaybackActivity.State.NETWORK_ERROR);
                }
            }
        }
    }
}
