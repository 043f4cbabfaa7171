// Stand-in for Jetpack WindowManager (androidx.window, which no registry here serves): the window backends' listener wrappers, letting the app's code run.
package androidx.window.layout;

import java.util.Collections;
import java.util.List;

/** The window's display features (folds, hinges); none on this device. */
public final class WindowLayoutInfo {
    private final List<Object> displayFeatures;

    public WindowLayoutInfo(List<Object> displayFeatures) {
        this.displayFeatures = Collections.unmodifiableList(displayFeatures);
    }

    public List<Object> getDisplayFeatures() {
        return displayFeatures;
    }
}
