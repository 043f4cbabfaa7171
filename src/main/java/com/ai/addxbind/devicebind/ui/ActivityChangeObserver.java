/*
 * Turns LiveData updates into static callbacks on an activity, picking the callback by a type code
 * fixed at construction.
 */
package com.ai.addxbind.devicebind.ui;

import androidx.lifecycle.Observer;

import com.ai.addxbase.mvvm.BaseActivity;

import kotlin.Pair;

public final class ActivityChangeObserver implements Observer {

    public final int type;
    public final BaseActivity activity;

    public ActivityChangeObserver(int type, BaseActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // Types 0 and 1 expect a kotlin Pair, while any other code expects an android.util Pair
        // and a ChooseWifiActivity, so the code must match the LiveData observed.
        switch (type){
            case 0: DeviceUpdateActivity.onOtaStateChanged((DeviceUpdateActivity) activity, (Pair) o);break;
            case 1:
            DeviceUpdateActivity.onKeepAliveStateChanged((DeviceUpdateActivity) activity, (Pair<Boolean, String>) o);break;
            default:
                ChooseWifiActivity.errorReason(((android.util.Pair<Integer, String>) o), (ChooseWifiActivity)activity);break;
        }
    }
}
