/*
 * Hosts PirDialog in a DialogFragment. handlerIntent only stores the intent, and onCreateDialog
 * hands it to the new dialog. The intent must therefore be supplied before the dialog is created.
 * The fragment dismisses itself whenever its host pauses.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;

public class PirDialogFragment extends DialogFragment {
    private Intent pendingIntent;

    public int getCurrentDialogHeight() {
        final PirDialog dialog = (PirDialog) getDialog();
        if (dialog != null) {
            return dialog.getCurrentHeight();
        } else {
            // Before a dialog exists, the height is reported as a fixed 130.3dp converted to
            // pixels.
            return DensityUtils.dp2px(130.3F);
        }
    }

    public void handlerIntent(Intent intent) {
        // Only stored, so a dialog that already exists does not see the new intent.
        this.pendingIntent = intent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        PirDialog dialog = new PirDialog(activity);
        dialog.handlerIntent(pendingIntent);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        LogUtils.d("PirDialogFragment", "OnPause");
        super.onPause();
        // Any pause of the host closes the banner.
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
