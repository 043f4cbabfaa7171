/*
 * Result callback for LibraryCore.rtcConnectionClose in onCloudLibrary; it takes no action on
 * success or error.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addxbase.ResultCallback3;

final class RtcCloseCallback implements ResultCallback3<String> {
    @Override
    public void onSuccess(int code, @NonNull String msg, String data) {

    }

    @Override
    public void onError(int code, @Nullable String msg) {
    }

    public RtcCloseCallback() {
    }
}
