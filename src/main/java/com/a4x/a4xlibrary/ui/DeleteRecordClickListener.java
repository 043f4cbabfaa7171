/*
 * On click, asks the library core to delete a list of records and reacts to the outcome. A
 * confirmed removal shows a toast, closes the confirm dialog and reports success through the
 * playback callback, while an error reports failure through the same callback. The dialog,
 * callback and adapter are handed in by the caller and used only inside the asynchronous result.
 */
package com.a4x.a4xlibrary.ui;

import record.stats.RemovedInfo;
import android.view.View;

import androidx.annotation.NonNull;

import com.a4x.a4xlibrary.LibraryCore;
import com.a4x.a4xlibrary.R;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;

import java.util.ArrayList;

final class DeleteRecordClickListener implements View.OnClickListener {

    final ArrayList records;
    final CommonCornerDialog dialog;
    final PlaybackResultCallback callback;
    final RvEventRecordAdapter adapter;

    DeleteRecordClickListener(ArrayList records,
                              CommonCornerDialog dialog,
                              PlaybackResultCallback callback,
                              RvEventRecordAdapter adapter) {
        this.records = records;
        this.dialog = dialog;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        LibraryCore.Companion.getSInstance().deleteRecord(records,
                new ResultCallback3<RemovedInfo>() {
                    @Override
                    public void onSuccess(int code, @NonNull String msg, RemovedInfo info) {
                        // A non-negative code with a non-null info counts as an answered request;
                        // any other reply just closes the dialog, with no toast or callback.
                        if(code >= 0 && info != null) {
                            // The server may answer yet remove nothing. For example, a removed
                            // count of 0 shows only the retry toast and leaves the dialog open so
                            // the user can try again.
                            if (info.getRemoved() > 0) {
                                ToastUtils.showShort(R.string.delete_success);
                                dialog.dismiss();
                                callback.callback(true, adapter);
                            } else {
                                ToastUtils.showShort(R.string.failed_to_delete_and_try);
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        // On error the dialog is left open, and the callback receives false with
                        // the same adapter.
                        callback.callback(false, adapter);
                    }
                });
    }
}
