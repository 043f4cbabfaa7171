/*
 * Forwards picked images to a ScanQrCodeBaseActivity. A single Uri from an activity result goes to
 * onImagePicked, and a list from CommonUtils' list callback goes to onImagesPicked. Both are
 * static methods given the stored activity.
 */
package com.ai.addxscancode.view;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.belvovia.common.CommonUtils;

import java.util.List;

public final class ScanResultCallback implements ActivityResultCallback<Uri>, CommonUtils.ListCallback {

    public final ScanQrCodeBaseActivity activity;

    public ScanResultCallback(ScanQrCodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        ScanQrCodeBaseActivity.onImagePicked(this.activity, uri);
    }

    @Override
    public void onCallback(List list) {
        ScanQrCodeBaseActivity.onImagesPicked(this.activity, list);
    }
}
