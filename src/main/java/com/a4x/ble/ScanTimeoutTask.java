/*
 * A Runnable that later calls one of two scan-restart steps on the manager, using the captured
 * settings and filters. The two constructors differ only in argument order, and that order alone
 * sets taskType.
 */
package com.a4x.ble;

import android.bluetooth.le.ScanSettings;

import java.util.List;

public final class ScanTimeoutTask implements Runnable {
    public final int taskType;
    public final A4xBluetoothManager manager;
    public final ScanSettings scanSettings;
    public final List scanFilters;

    /**
     * The settings-then-filters order sets taskType 0, which runs restartScanIfStalled.
     */
    public ScanTimeoutTask(A4xBluetoothManager manager, ScanSettings scanSettings, List scanFilters) {
        this.taskType = 0;
        this.manager = manager;
        this.scanSettings = scanSettings;
        this.scanFilters = scanFilters;
    }

    /**
     * The filters-then-settings order sets taskType 1, which runs restartScan; swapping the
     * arguments at a call site changes which step runs.
     */
    public ScanTimeoutTask(A4xBluetoothManager manager, List scanFilters, ScanSettings scanSettings) {
        this.taskType = 1;
        this.manager = manager;
        this.scanFilters = scanFilters;
        this.scanSettings = scanSettings;
    }

    @Override
    public final void run() {
        // The constructors only ever set 0 or 1, so the default branch handles exactly type 1.
        switch (taskType) {
            case 0:
                A4xBluetoothManager.restartScanIfStalled(this.manager, this.scanSettings, this.scanFilters);
                return;
            default:
                A4xBluetoothManager.restartScan(this.manager, this.scanSettings, this.scanFilters);
                return;
        }
    }
}
