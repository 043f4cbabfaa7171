/*
 * A scan callback tied to one MAC address that forwards each scan result and any scan failure to
 * the manager, together with that address.
 */
package com.a4x.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

public final class MacAddrScanCallback extends ScanCallback {

    final A4xBluetoothManager manager;
    final String macAddress;

    MacAddrScanCallback(A4xBluetoothManager manager, String macAddress) {
        this.manager = manager;
        this.macAddress = macAddress;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Null results are dropped here, so the manager's result handler only receives non-null
        // ScanResult objects.
        if (result != null) {
            A4xBluetoothManager.dispatchMacAddrScanResult(this.manager, result, this.macAddress);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Passes itself as well, so the failure handler receives the exact callback instance that
        // failed, along with the error code and address.
        A4xBluetoothManager.dispatchMacAddrScanFailure(this.manager, errorCode, this.macAddress, this);
    }
}
