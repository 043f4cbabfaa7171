/*
 * Holds everything the confirm button of the add-location dialog needs and passes it to
 * PreLocationAdapter.confirmAddLocation on click. All values are fixed at construction: the bitmap
 * and device are the ones given when the dialog was built, and the input field and title are kept
 * as views rather than as copied values.
 */
package com.ai.addxvideo.addxvideoplay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ai.addx.model.DeviceBean;
import com.google.android.material.textfield.TextInputEditText;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PreLocationAdapter adapter;
    public final TextInputEditText inputEdit;
    public final TextView titleText;
    public final AddxVideoCallback helper;
    public final Bitmap bitmap;
    public final DeviceBean device;
    public final AlertDialog dialog;

    public ConfirmClickListener(PreLocationAdapter preLocationAdapter, TextInputEditText textInputEditText, TextView textView, AddxVideoCallback imageIntroduce, Bitmap bitmap, DeviceBean deviceBean, AlertDialog alertDialog) {
        adapter = preLocationAdapter;
        inputEdit = textInputEditText;
        titleText = textView;
        helper = imageIntroduce;
        this.bitmap = bitmap;
        device = deviceBean;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not used; the argument order must match the parameter list of
        // confirmAddLocation.
        PreLocationAdapter.confirmAddLocation(
                this.adapter,
                this.inputEdit,
                this.titleText,
                this.helper,
                this.bitmap,
                this.device,
                this.dialog);
    }
}
