// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core;

/** Post-processes captured images. */
public interface ImageProcessor {

    Response process(Request request) throws Exception;

    /** The image to process. */
    interface Request {
    }

    /** The processed image. */
    interface Response {
    }
}
