/*
 * Supplies CameraX with its CameraDeviceSurfaceManager. It passes the context, the camera manager
 * object and the available camera ids straight to a static factory method on Camera2Config.
 */
package camera.config;

import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.Set;

public final class CameraDeviceSurfaceManagerProvider implements CameraDeviceSurfaceManager.Provider {
    @Override
    public CameraDeviceSurfaceManager newInstance(
            Context context,
            Object cameraManager,
            Set<String> availableCameraIds) {
        return Camera2Config.dzees_1765941990_0o00OOoo0(context, cameraManager, availableCameraIds);
    }
}
