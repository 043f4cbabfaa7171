package com.belvovia.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The folder of cached camera cover images and their download.
 */
public final class ThumbImgUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThumbImgUtils() {
    }

    /**
     * Told on the main thread when a download is saved (url and file path) or has failed.
     */
    public interface ImgDownloadCallback {
        void success(String url, String path);

        void fail(String error);
    }

    /**
     * &lt;files&gt;/thumb_img/ with a trailing separator, so a file name can be appended.
     */
    public static String getThumbImgDir(Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        return ctx.getFilesDir().getAbsolutePath() + File.separator + "thumb_img" + File.separator;
    }

    /**
     * Downloads url to path in the background. The image is written to a temporary file first
     * and renamed, so a half-written file never stands at path.
     */
    public static void downloadImg(String url, String path, ImgDownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            MAIN.post(() -> callback.fail("bad url " + url));
            return;
        }
        ResultCallback.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.fail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String error = null;
                File target = new File(path);
                File temp = new File(path + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        error = "HTTP " + response.code();
                    } else {
                        File parent = target.getParentFile();
                        if (parent != null && !parent.exists()) parent.mkdirs();
                        try (OutputStream out = new FileOutputStream(temp)) {
                            out.write(body.bytes());
                        }
                        if (!temp.renameTo(target)) error = "rename failed";
                    }
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                }
                if (error != null) temp.delete();
                String failure = error;
                MAIN.post(() -> {
                    if (failure == null) {
                        callback.success(url, path);
                    } else {
                        callback.fail(failure);
                    }
                });
            }
        });
    }
}
