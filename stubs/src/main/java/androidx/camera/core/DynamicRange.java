// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core;

/** The dynamic range (SDR or an HDR format) and bit depth of camera output. */
public final class DynamicRange {
}
