// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraX;

/** The process-wide camera provider. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();
    private CameraX mCameraX;
    private Context mContext;

    // getInstance's transform: binds the initialized CameraX and the application context
    public static ProcessCameraProvider dzees_1765941990_o00OOooo(Context context, CameraX cameraX) {
        sAppInstance.mCameraX = cameraX;
        sAppInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sAppInstance;
    }
}
