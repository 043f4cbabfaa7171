/*
 * A Runnable that carries a manager and a taskType, so one class can stand for five deferred scan
 * or reconnect steps; run chooses the step from taskType.
 */
package com.a4x.ble;

public final class ScanRetryTask implements Runnable {
    public final int taskType;
    public final A4xBluetoothManager manager;

    public ScanRetryTask(A4xBluetoothManager manager, int taskType) {
        this.taskType = taskType;
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 resets the scan task, 1 reconnects, 2 stops the scan and 3 restarts the scan task; any
        // other value, such as 4, falls through to stopScanTask.
        switch (taskType) {
            case 0:
                A4xBluetoothManager.resetScanTask(this.manager);
                return;
            case 1:
                A4xBluetoothManager.reconnect(this.manager);
                return;
            case 2:
                A4xBluetoothManager.stopScan(this.manager);
                return;
            case 3:
                A4xBluetoothManager.restartScanTask(this.manager);
                return;
            default:
                A4xBluetoothManager.stopScanTask(this.manager);
                return;
        }
    }
}
