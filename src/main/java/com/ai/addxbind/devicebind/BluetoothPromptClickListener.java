/*
 * Click handler that serves two buttons of a BluetoothEnableStep prompt; the int passed at
 * construction picks the action.
 */
package com.ai.addxbind.devicebind;

import android.view.View;

public final class BluetoothPromptClickListener implements View.OnClickListener {
    public final int kind;
    public final BluetoothEnableStep target;

    public BluetoothPromptClickListener(BluetoothEnableStep target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 requests Bluetooth enablement; any other value, not only 1, ends the step as failed.
        switch (this.kind) {
            case 0:
                BluetoothEnableStep.requestEnableBluetooth(this.target);
                return;
            default:
                BluetoothEnableStep.finishFailed(this.target);
                return;
        }
    }
}
