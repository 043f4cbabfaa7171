// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core;

/** A surface that a SurfaceProcessor draws into; close it when done. */
public interface SurfaceOutput extends java.io.Closeable {
    @Override
    void close();
}
