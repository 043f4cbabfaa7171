// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.impl;

/** A capture session's configuration. */
public final class SessionConfig {

    /** One output of the session: a surface the camera draws to. */
    public abstract static class OutputConfig {
        /** The surface's use: preview, still capture, video or analysis. */
        public abstract int getSurfaceGroupId();
    }
}
