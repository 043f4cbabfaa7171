/*
 * Callback for a request that returns a Bitmap with a response code, or an error.
 */
package com.a4x.player;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onSuccess(int responseCode,Bitmap responseBody);

    public void onError(int errorCode, String msg);
}
