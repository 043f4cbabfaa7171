/*
 * On click, opens the multi-device rebind-location screen, which is named by a class-name string,
 * and passes it the held device list. It then dismisses the dialog that hosted the button.
 */
package com.ai.addxbase.mvvm;

import android.content.Intent;
import android.view.View;

import com.ai.addxbase.ActivityJumper;
import com.ai.addxbase.view.dialog.CommonCornerDialog;

import java.util.ArrayList;
import java.util.List;

final class RebindClickListener implements View.OnClickListener {
    final LocationActivity activity;
    final List devices;
    final CommonCornerDialog dialog;

    RebindClickListener(LocationActivity locationActivity, List list, CommonCornerDialog commonCornerDialog) {
        this.activity = locationActivity;
        this.devices = list;
        this.dialog = commonCornerDialog;
    }

    @Override
    public void onClick(View view) {
        // The list is copied into an ArrayList because Intent.putExtra has a Serializable overload
        // but none for the List interface; every element must also be serializable for the extra
        // to be passed.
        ArrayList<Object> arrayList = new ArrayList<Object>(this.devices);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_BEAN_LIST", arrayList);
        ActivityJumper.jumpToActivityByClassName(this.activity, "com.ai.addxsettings.ui.RebindLocationForMultiDeviceActivity", intent);
        this.dialog.dismiss();
    }
}
