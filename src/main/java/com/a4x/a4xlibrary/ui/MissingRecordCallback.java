/*
 * Clears a record's missing flag once the server answers with a non-negative code. Errors and
 * negative codes leave the flag as it was.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.NonNull;

import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.ai.addxbase.ResultCallback3;

final class MissingRecordCallback implements ResultCallback3<String> {

    final RecordEventBean record;

    MissingRecordCallback(RecordEventBean record) {
        this.record = record;
    }

    @Override
    public void onSuccess(int code, @NonNull String msg, String info) {
        if(code >= 0) {
            record.setMissing(0);
        }
    }

    @Override
    public void onError(int code, @NonNull String msg) {
    }
}
