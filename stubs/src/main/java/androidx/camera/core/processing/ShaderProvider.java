// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

/** Supplies a custom fragment shader for the GL renderer; none here. */
public interface ShaderProvider {
}
