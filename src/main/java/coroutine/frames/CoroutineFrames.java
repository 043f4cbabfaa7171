/*
 * Builds artificial stack frames named after BoundaryMarker or CreationMarker. Each frame uses the
 * file and line of a new Exception's top frame, which lies inside these methods.
 */
package coroutine.frames;

public final class CoroutineFrames {
    public final StackTraceElement coroutineBoundary() {
        return ArtificialFrames.artificialFrame(new Exception(), BoundaryMarker.class.getSimpleName());
    }

    public final StackTraceElement coroutineCreation() {
        return ArtificialFrames.artificialFrame(new Exception(), CreationMarker.class.getSimpleName());
    }
}
