/*
 * Holds the device list, the current selection, the activity, a position, a PayParams value and
 * the bottom dialog. On a click it passes all six unchanged to
 * ChoosePayDeviceHelper.continuePayWithDevices. Nothing is read or changed here, so whatever the
 * helper does with the lists and the dialog happens at click time.
 */
package com.a4x.payment.dialog;

import android.view.View;

import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxsettings.dialog.CommonBottomDialog;

import pay.params.PayParams;

import java.util.List;

public final class DeviceConfirmClickListener implements View.OnClickListener {

    public final List deviceList;
    public final List selectedList;
    public final BaseActivity activity;
    public final int position;
    public final PayParams callback;
    public final CommonBottomDialog dialog;

    public DeviceConfirmClickListener(List deviceList, List selectedList,
                               BaseActivity activity, int position,
                               PayParams callback,
                               CommonBottomDialog dialog) {
        this.deviceList = deviceList;
        this.selectedList = selectedList;
        this.activity = activity;
        this.position = position;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The fields keep the same list objects that were passed in, so anything added to the
        // selection after construction is what the helper sees.
        ChoosePayDeviceHelper.continuePayWithDevices(deviceList, selectedList, activity,
                position, callback, dialog);
    }
}
