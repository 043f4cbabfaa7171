// Stand-in for Jetpack WindowManager (androidx.window, which no registry here serves): the window backends' listener wrappers, letting the app's code run.
package androidx.window.embedding;

import androidx.core.util.Consumer;
import java.util.List;

/** The activity-embedding backend. */
public final class ExtensionEmbeddingBackend {

    /** Hands the splits that hold one activity to one registered callback. */
    public static final class SplitListenerWrapper {
        final Consumer<List<?>> callback;

        public SplitListenerWrapper(Consumer<List<?>> callback) {
            this.callback = callback;
        }

        // accept's task on the callback's executor
        public static void dzees_1765941990_0o00OOoOo(SplitListenerWrapper wrapper, java.util.ArrayList<?> splitsWithActivity) {
            wrapper.callback.accept(splitsWithActivity);
        }
    }
}
