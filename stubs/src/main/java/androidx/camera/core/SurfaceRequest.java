// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core;

/** A request from the camera for a surface to draw to. */
public class SurfaceRequest {
    private volatile boolean willNotProvide;

    /** Tells the camera that no surface will come for this request. */
    public boolean willNotProvideSurface() {
        boolean first = !willNotProvide;
        willNotProvide = true;
        return first;
    }

    /** How the camera's frames are rotated and cropped. */
    public static class TransformationInfo {
    }

    /** Told when the transformation changes. */
    public interface TransformationInfoListener {
        void onTransformationInfoUpdate(TransformationInfo transformationInfo);
    }
}
