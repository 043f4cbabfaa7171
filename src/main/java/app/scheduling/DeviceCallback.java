package app.scheduling;

/**
 * Told when a scheduled device job has run.
 */
public interface DeviceCallback {

    void onDeviceJobDone();

    // Runs the callback (from a scheduled job)
    static void invokeCallback(DeviceCallback callback) {
        callback.onDeviceJobDone();
    }
}
