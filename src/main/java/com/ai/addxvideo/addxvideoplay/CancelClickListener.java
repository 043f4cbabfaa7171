/*
 * Runs PreLocationAdapter.cancelAddDialog when the add-location dialog is cancelled, for example
 * by a back press or an outside touch, which fires OnCancelListener instead of a button click.
 */
package com.ai.addxvideo.addxvideoplay;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnCancelListener {
    public final PreLocationAdapter adapter;
    public final AddxVideoCallback helper;

    public CancelClickListener(PreLocationAdapter preLocationAdapter, AddxVideoCallback imageIntroduce) {
        adapter = preLocationAdapter;
        helper = imageIntroduce;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PreLocationAdapter.cancelAddDialog(this.adapter, this.helper);
    }
}
