// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

/** A stream between two nodes of the processing pipeline. */
public class SurfaceEdge {
}
