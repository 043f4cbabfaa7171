// Stand-in for Jetpack WindowManager (androidx.window, which no registry here serves): the window backends' listener wrappers, letting the app's code run.
package androidx.window.layout.adapter.sidecar;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;

/** The sidecar window backend. */
public final class SidecarWindowBackend {

    /** Hands layout changes to one registered callback. */
    public static final class WindowLayoutChangeCallbackWrapper {
        final Consumer<WindowLayoutInfo> callback;

        public WindowLayoutChangeCallbackWrapper(Consumer<WindowLayoutInfo> callback) {
            this.callback = callback;
        }

        // accept's task on the callback's executor
        public static void dzees_1765941990_0o00OOoOo(WindowLayoutChangeCallbackWrapper wrapper, WindowLayoutInfo info) {
            wrapper.callback.accept(info);
        }
    }
}
