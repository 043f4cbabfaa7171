/*
 * Callback that receives each scan match as a BleScanResult together with the raw platform
 * ScanResult.
 */
package com.a4x.ble;

import android.bluetooth.le.ScanResult;

import com.a4x.ble.BleScanResult;

public interface ScanResultListener {
    void onScanResult(BleScanResult bleScanResult, ScanResult scanResult);
}
