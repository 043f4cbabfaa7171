/*
 * Extension that hands the bitmap to DeviceApiService.encodeImageToBase64 and returns its result.
 */
package com.belvovia.common.utils

import android.graphics.Bitmap

fun Bitmap.encodeImageToBase64(): String {
    return DeviceApiService.encodeImageToBase64(this)
}
