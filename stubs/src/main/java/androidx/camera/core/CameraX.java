// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core;

/** The camera stack's instance; this stand-in has no cameras. */
public final class CameraX {
}
