// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Runs the app's ImageProcessor and completes with its response. */
public class InternalImageProcessor {
    private final ImageProcessor mImageProcessor;

    public InternalImageProcessor(ImageProcessor imageProcessor) {
        mImageProcessor = imageProcessor;
    }

    // safeProcess's task: completes with the processor's response or its failure
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dzees_1765941990_0o00OOoo0(InternalImageProcessor processor, ImageProcessor.Request request,
            CallbackToFutureAdapter.Completer completer) {
        try {
            completer.set(processor.mImageProcessor.process(request));
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
