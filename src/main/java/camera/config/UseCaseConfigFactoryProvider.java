/*
 * Supplies CameraX's use-case config factory by passing the context to a static factory method on
 * Camera2Config.
 */
package camera.config;

import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.impl.UseCaseConfigFactory;

public final class UseCaseConfigFactoryProvider implements UseCaseConfigFactory.Provider {
    @Override
    public UseCaseConfigFactory newInstance(Context context) {
        return Camera2Config.dzees_1765941990_0o00OOoOo(context);
    }
}
