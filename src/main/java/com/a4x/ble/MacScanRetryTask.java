/*
 * Packs one of five deferred connection or scan steps for a MAC address into a Runnable, so the
 * step can run later with the manager and address captured at construction. taskType chooses the
 * step inside run.
 */
package com.a4x.ble;

public final class MacScanRetryTask implements Runnable {
    public final int taskType;
    public final A4xBluetoothManager manager;
    public final String macAddress;

    public MacScanRetryTask(A4xBluetoothManager manager, String macAddress, int taskType) {
        this.taskType = taskType;
        this.manager = manager;
        this.macAddress = macAddress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Values 0 to 3 select connectDelayed, connectOnRetry, startScanForMac and connectOnDelay
        // in that order; all fields are final, so the choice is fixed at construction.
        switch (taskType) {
            case 0:
                A4xBluetoothManager.connectDelayed(this.manager, this.macAddress);
                return;
            case 1:
                A4xBluetoothManager.connectOnRetry(this.manager, this.macAddress);
                return;
            case 2:
                A4xBluetoothManager.startScanForMac(this.manager, this.macAddress);
                return;
            case 3:
                A4xBluetoothManager.connectOnDelay(this.manager, this.macAddress);
                return;
            // Any other value, for example 4 or -1, runs connectRetry.
            default:
                A4xBluetoothManager.connectRetry(this.manager, this.macAddress);
                return;
        }
    }
}
