/*
 * A general scan callback, not tied to any address, that forwards scan results and failures to the
 * manager's handlers.
 */
package com.a4x.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

public final class ScanCallbackImpl extends ScanCallback {

    final A4xBluetoothManager manager;

    ScanCallbackImpl(A4xBluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Null results are skipped and never reach the manager.
        if (result != null) {
            A4xBluetoothManager.dispatchScanResult(this.manager, result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Hands over both the error code and this callback instance.
        A4xBluetoothManager.dispatchScanFailure(this.manager, errorCode, this);
    }
}
