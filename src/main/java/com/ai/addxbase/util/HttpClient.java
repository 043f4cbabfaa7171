package com.ai.addxbase.util;

import android.os.Handler;

/**
 * Gives request callbacks the main-thread handler to post their results to.
 */
public final class HttpClient {
    public static final Handler mainHandler = MainHandlerUtils.mainHandler;

    private HttpClient() {
    }
}
