// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.atomic.AtomicReference;

/** The SurfaceOutput that a processor gets. */
public class SurfaceOutputImpl {
    private CallbackToFutureAdapter.Completer<Void> mCloseCompleter;

    // The close future's resolver: keeps its completer until the output is closed
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object dzees_1765941990_0o00OOoOo(SurfaceOutputImpl output, CallbackToFutureAdapter.Completer completer) {
        output.mCloseCompleter = completer;
        return "SurfaceOutputImpl close future complete";
    }

    // requestClose's task: hands the close event to the listener held in the reference
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dzees_1765941990_0o00OOoo0(SurfaceOutputImpl output, AtomicReference listener) {
        Object l = listener.get();
        if (l instanceof Runnable) {
            ((Runnable) l).run();
        }
    }
}
