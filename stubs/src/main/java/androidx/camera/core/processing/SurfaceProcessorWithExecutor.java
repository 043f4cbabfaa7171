// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

/** Runs a SurfaceProcessor's callbacks on its executor; this stand-in has no processor, so it declines. */
public class SurfaceProcessorWithExecutor {

    // onInputSurface's task: no processor takes the surface
    public static void dzees_1765941990_0o00OOoo0(SurfaceProcessorWithExecutor processor, SurfaceRequest request) {
        request.willNotProvideSurface();
    }

    // onOutputSurface's task: no processor draws, so the output is closed
    public static void dzees_1765941990_0o00OOoOo(SurfaceProcessorWithExecutor processor, SurfaceOutput output) {
        output.close();
    }
}
