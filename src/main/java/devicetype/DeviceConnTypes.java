package devicetype;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Setting-item ids of the device settings screen, grouped by the device's connection state.
 */
public final class DeviceConnTypes {

    /**
     * Items an admin still sees while the device sleeps: sleep settings (2005), device info
     * (2006) and sharing (2011); the others need an awake device.
     */
    public static final List<Integer> TYPE_SLEEP_CONN =
            Collections.unmodifiableList(Arrays.asList(2005, 2006, 2011));

    private DeviceConnTypes() {
    }
}
