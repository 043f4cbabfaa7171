package com.belvovia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Sharing saved clips through the system share sheet.
 */
public final class VideoShareHelper {
    private static final VideoShareHelper INSTANCE = new VideoShareHelper();

    private VideoShareHelper() {
    }

    public static VideoShareHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the share sheet for the videos (one or several), granting read access to the Uris.
     */
    public void videosBySystem(Activity activity, ArrayList<Uri> uris) {
        if (activity == null || uris == null || uris.isEmpty()) return;
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActivityLauncher.startActivity(activity, Intent.createChooser(intent, null));
    }
}
