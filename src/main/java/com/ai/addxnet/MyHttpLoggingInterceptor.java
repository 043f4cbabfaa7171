package com.ai.addxnet;

import com.belvovia.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each API call: BASIC the request line and the answer's code and time, HEADERS also the
 * headers, BODY also the answer's body. Request bodies are never logged, since they may carry
 * passwords.
 */
final class MyHttpLoggingInterceptor implements Interceptor {

    enum Level {NONE, BASIC, HEADERS, BODY}

    private static final String TAG = "HttpLog";
    // Longer answers are cut in the log
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private volatile Level level = Level.NONE;

    MyHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LogUtils.d(TAG, "--> " + request.method() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            // The token stays out of the log
            LogUtils.d(TAG, request.headers().newBuilder().removeAll("Authorization").build().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.e(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        LogUtils.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            LogUtils.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            LogUtils.d(TAG, response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}
