/*
 * Supplies CameraX with a Camera2-backed camera factory. Each call builds a new
 * Camera2CameraFactory from the context, thread config and camera selector, and any
 * InitializationException it throws propagates to the caller.
 */
package camera.config;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraThreadConfig;

public final class CameraFactoryProvider implements CameraFactory.Provider {
    @Override
    public CameraFactory newInstance(
            Context context,
            CameraThreadConfig threadConfig,
            CameraSelector availableCamerasSelector)
            throws InitializationException {
        return new Camera2CameraFactory(context, threadConfig, availableCamerasSelector);
    }
}
