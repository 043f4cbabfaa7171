/*
 * Reports binding progress to the caller: step changes, generated QR bitmaps, and final success or
 * error.
 */
package com.ai.addxbind.devicebind;

import android.graphics.Bitmap;

public interface BindCallback {

    void onSuccess(int deviceType, String productModel);

    void onError(int errCode, String errMsg);

    void onStepChange(int step);

    void onGenerateQrCode(Bitmap bitmap);
}
