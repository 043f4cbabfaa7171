/*
 * Wraps PirCounterDialog in a DialogFragment and keeps the latest intent. Data that arrives before
 * the dialog exists is applied when it is created, later data goes straight to the live dialog,
 * and pausing dismisses it.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class PirCounterDialogFragment extends DialogFragment {

    private Intent pendingIntent;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PirCounterDialog dialog = new PirCounterDialog(requireContext());
        if (pendingIntent != null) {
            dialog.handlerIntent(pendingIntent);
        }
        return dialog;
    }

    public void handlerIntent(Intent intent) {
        pendingIntent = intent;
        // getDialog is null until onCreateDialog runs, so then only pendingIntent is stored.
        PirCounterDialog dialog = (PirCounterDialog) getDialog();
        if (dialog != null) {
            dialog.handlerIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
        //页面暂停时自动dismiss
    }
}
