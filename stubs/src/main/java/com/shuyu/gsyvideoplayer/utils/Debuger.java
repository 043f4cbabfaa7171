// Stand-in for GSYVideoPlayer's Debuger (com.shuyu:gsyVideoPlayer, which no registry serves): debug log lines.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public final class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfLog(String log) {
        Log.d(TAG, log);
    }
}
