package com.belvovia.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The shared OkHttp client for plain downloads (playlists, keys, images, uploads) outside the
 * cloud API, with blocking and callback GETs.
 */
public class ResultCallback {
    private static volatile ResultCallback instance;

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ResultCallback() {
    }

    public static ResultCallback getInstance() {
        if (instance == null) {
            synchronized (ResultCallback.class) {
                if (instance == null) instance = new ResultCallback();
            }
        }
        return instance;
    }

    /**
     * Told whether a request succeeded, with the response text (or the error message).
     */
    public interface Listener {
        void invoke(boolean success, String result);
    }

    /**
     * Told whether an upload succeeded, with the uploaded file's name.
     */
    public interface UploadCallback {
        void invoke(boolean success, String fileName);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Blocking GET of the body as text; "" when the request fails (logged).
     */
    public String httpGetSync(String url) {
        byte[] bytes = httpGetSyncBytes(url);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Blocking GET of the body as bytes; an empty array when the request fails (logged).
     */
    public byte[] httpGetSyncBytes(String url) {
        try {
            return fetch(url);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("ResultCallback", "GET " + url, e);
            return new byte[0];
        }
    }

    /**
     * Blocking GET: the body text, or null on any failure (logged).
     */
    public String requestSync(String url) {
        try {
            return new String(fetch(url), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("ResultCallback", "requestSync " + url, e);
            return null;
        }
    }

    private byte[] fetch(String url) throws IOException {
        try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("GET " + url + " failed with " + response.code());
            }
            return body.bytes();
        }
    }

    /**
     * Asynchronous GET; the listener runs on the main thread with the body text on success or the
     * error message on failure.
     */
    public void httpGet(String url, Listener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> listener.invoke(false, e.getMessage()));
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.invoke(false, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok;
                String text;
                try (ResponseBody body = response.body()) {
                    ok = response.isSuccessful() && body != null;
                    text = ok ? body.string() : "HTTP " + response.code();
                } catch (IOException e) {
                    ok = false;
                    text = e.getMessage();
                }
                boolean success = ok;
                String result = text;
                mainHandler.post(() -> listener.invoke(success, result));
            }
        });
    }
}
