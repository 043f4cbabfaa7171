// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.internal.compat.workaround;

import androidx.camera.core.impl.SessionConfig;

/** Orders a session's outputs so that devices which need it get preview surfaces first. */
public final class SurfaceSorter {

    // sort's comparator: outputs in ascending surface group order
    public static int dzees_1765941990_0o00OOoOo(SurfaceSorter sorter, SessionConfig.OutputConfig first, SessionConfig.OutputConfig second) {
        return Integer.compare(first.getSurfaceGroupId(), second.getSurfaceGroupId());
    }
}
