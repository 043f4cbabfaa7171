// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core;

/** One camera frame; closing it hands the buffer back to the camera. */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
