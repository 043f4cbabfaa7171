/*
 * Hosts PirCallDialog in a DialogFragment. handlerIntent stores the Intent, and onCreateDialog
 * passes it to the new dialog, so it has to be called before the dialog is created. The fragment
 * closes itself on pause, and it reports a fixed height when it has no dialog.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;

public class PirCallDialogFragment extends DialogFragment{
    /**
     * Stays null until handlerIntent runs. The dialog ignores a null intent and shows no
     * notification data.
     */
    private Intent pendingIntent;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PirCallDialog pirCallDialog = new PirCallDialog(requireActivity());
        pirCallDialog.handlerIntent(pendingIntent);
        return pirCallDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void handlerIntent(Intent intent) {
        pendingIntent = intent;
    }

    public int getCurrentDialogHeight() {
        PirCallDialog dialog = (PirCallDialog) getDialog();
        if (dialog != null) {
            return dialog.getCurrentHeight();
        }
        // Same fixed height that PirCallDialog reports when it is not showing, so callers get one
        // default either way.
        return DensityUtils.dp2px(130.3f);
    }

    @Override
    public void onPause() {
        LogUtils.d("PirCallDialogFragment", "OnPause");
        super.onPause();
        // Dismissing on pause means the banner never outlives its host going to the background.
        this.dismiss();
    }
}
