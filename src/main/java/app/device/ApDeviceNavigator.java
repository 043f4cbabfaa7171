package app.device;

/**
 * Guides the user through connecting to a device's own Wi-Fi hotspot (AP mode); the guide's
 * animation tells its Listener when it has loaded.
 */
public final class ApDeviceNavigator {

    private ApDeviceNavigator() {
    }

    /** Told once the guide animation has loaded and can play. */
    public interface Listener {
        void onAnimationLoaded();
    }
}
