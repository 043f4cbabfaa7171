package com.ai.addxbase;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a log file to the log server as a multipart form: the params as form fields and the
 * content as the "file" part. The callback runs on the main thread.
 */
public final class LogUploader {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public interface UploadCallback {
        /**
         * success is true for an HTTP 2xx answer; fileName is the name the file was sent under.
         */
        void onResult(boolean success, String fileName);
    }

    private LogUploader() {
    }

    // The uploads' callers show the result (a toast, the loading dialog closed)
    private static void answer(UploadCallback callback, boolean success, String fileName) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(success, fileName));
        }
    }

    public static void upload(String url, String contentType, final String fileName, byte[] content,
            final UploadCallback callback, Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        body.addFormDataPart("file", fileName, RequestBody.create(content == null ? new byte[0] : content, MediaType.parse(contentType)));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                answer(callback, false, fileName);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                answer(callback, ok, fileName);
            }
        });
    }
}
