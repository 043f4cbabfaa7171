/*
 * Result callback for LibraryCore.rtcConnectionOpen when an in-fragment SD-card review starts; it
 * ignores both success and error.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.NonNull;

import com.ai.addxbase.ResultCallback3;

final class RtcOpenCallback implements ResultCallback3<String> {
    @Override
    public void onSuccess(int code, @NonNull String msg, String data) {

    }

    @Override
    public void onError(int code, @NonNull String msg) {
    }

    public RtcOpenCallback() {
    }
}
