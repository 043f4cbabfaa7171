/*
 * Logs the SDP create and set callbacks. Success events go to LiveSdkLogger at debug level.
 * Failures pass a prefix, the error text and the tag d to SharedHelpers.logJoined.
 */
package com.a4x.player.internal;

import androidx.test.internal.runner.SharedHelpers;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class MediaSdpObserver implements SdpObserver {

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        LiveSdkLogger.d("d", "=======MediaSdpObserver, onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        LiveSdkLogger.d("d", "=======MediaSdpObserver, onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        SharedHelpers.logJoined("=======MediaSdpObserver, onCreateFailure ", s, "d");
    }

    @Override
    public void onSetFailure(String s) {
        SharedHelpers.logJoined("=======MediaSdpObserver, onSetFailure ", s, "d");
    }
}
