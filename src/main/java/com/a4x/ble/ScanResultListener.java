/*
 * Callback that receives each scan match as a BleScanResult together with the raw platform
 * ScanResult.
 */
package com.a4x.ble;

import android.bluetooth.le.ScanResult;

import app.ble.bean.ScanedDeviceBean;

public interface ScanResultListener {
    void onScanResult(ScanedDeviceBean bleScanResult, ScanResult scanResult);
}
