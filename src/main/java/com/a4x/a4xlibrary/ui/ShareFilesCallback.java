/*
 * Finishes a share once the files have been prepared. On success it turns each local path into a
 * Uri and hands them to the system share sheet. On failure it shows an error toast. The loading
 * dialog is dismissed either way, and progress updates are ignored.
 */
package com.a4x.a4xlibrary.ui;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.a4x.a4xlibrary.R;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.FileUriUtils;
import com.belvovia.common.utils.VideoShareHelper;
import com.ai.addxbase.util.ToastUtils;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;
import androidx.test.internal.runner.SharedHelpers;

import app.download.base.MergeProgressListener;
import app.download.base.ShareFinishCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ShareFilesCallback implements MergeProgressListener {
    final LibraryEventPlayActivity activity;
    /**
     * List owned by the caller; it is cleared only after a non-empty set of Uris has been passed
     * to the share helper.
     */
    final ArrayList uris;

    ShareFilesCallback(LibraryEventPlayActivity activity, ArrayList uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public void onProgress(int current, int total, float progress) {
    }

    @Override
    public void onFinish(boolean success, @Nullable List<String> files, @Nullable ShareFinishCallback callback) {
        if (success) {
            this.activity.dismissLoadingDialog();
            ArrayList<Uri> shareUris = new ArrayList();
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                String paths = (String) iterator.next();
                LogUtils.e("LibraryEventPlayActivity", new Object[]{StringHelpers.concat("onClickShare====uri:", paths)});
                Uri uri = FileUriUtils.file2Uri(new File(paths));
                shareUris.add(uri);
            }

            // With no paths, nothing is shared and the caller's list is kept.
            if (shareUris.size() > 0) {
                VideoShareHelper.getInstance().videosBySystem(this.activity, shareUris);
                this.uris.clear();
            }
        } else {
            LogUtils.e("LibraryEventPlayActivity", new Object[]{"onClickShare====onFinish fail"});
            this.activity.dismissLoadingDialog();
            ToastUtils.showShort(R.string.share_error);
        }

        // Logged for both outcomes, after the share or the error toast.
        LogUtils.e("LibraryEventPlayActivity", new Object[]{SharedHelpers.concat("onClickShare====onFinish ok:", success)});
    }
}
