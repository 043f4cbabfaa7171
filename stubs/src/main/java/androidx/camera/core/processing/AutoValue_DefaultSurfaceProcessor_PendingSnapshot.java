// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

/** A snapshot asked for but not yet taken. */
public final class AutoValue_DefaultSurfaceProcessor_PendingSnapshot {
}
