package coroutine.frames;

import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

public final class ArtificialFrames {
    // Builds a synthetic stack frame at the caller's position, labelled with the given marker name.
    public static final StackTraceElement artificialFrame(Throwable throwable, String name) {
        StackTraceElement element = throwable.getStackTrace()[0];
        return new StackTraceElement(StringHelpers.concat("_COROUTINE.", name), "_", element.getFileName(), element.getLineNumber());
    }

    /**
     * Must match the "_COROUTINE." prefix used when building frames.
     */
    public static final String getARTIFICIAL_FRAME_PACKAGE_NAME() {
        return "_COROUTINE";
    }
}
