package com.belvovia.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Image encoding for payloads sent to devices and the cloud.
 */
public final class DeviceApiService {
    private DeviceApiService() {
    }

    /**
     * The bitmap as PNG, Base64 without line breaks.
     */
    public static String encodeImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
