/*
 * Packs a type code and two untyped arguments into a Runnable. When run, it calls the static
 * activity method chosen by that code, casting the arguments to the types that method takes.
 */
package com.ai.addxbind.devicebind.ui;

import android.util.Pair;

import com.ai.addx.model.response.Sim4GCardResponse;

public final class ActivityActionTask implements Runnable {

    public final int type;
    public final Object first;
    public final Object second;

    public ActivityActionTask(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Shortcut for the default branch: type 4 falls into default, with the String kept in first
     * and the activity in second.
     */
    public ActivityActionTask(ConnResultActivity second, String first) {
        this.type = 4;
        this.second = second;
        this.first = first;
    }

    @Override
    public void run() {
        // Argument order differs per case: cases 1 and 2 keep the activity in first, the others in
        // second, and a mismatch throws ClassCastException here.
        switch (type){
            case 0: ConnResultActivity.handleSim4GCard((Sim4GCardResponse.Sim4GCardInfo)this.first, (ConnResultActivity)this.second); break;
            case 1: AddDeviceQRCodeActivity.showBindError((AddDeviceQRCodeActivity)this.first, (String)this.second); break;
            case 2: BindNetworkActivity.onNetworkResult((BindNetworkActivity)this.first, (String)this.second); break;
            case 3: ChooseWifiActivity.selectSource((Pair) this.first, (ChooseWifiActivity)this.second); break;
            default: ConnResultActivity.showBindErrorPage((ConnResultActivity)this.second, (String)this.first); break;
        }
    }
}
