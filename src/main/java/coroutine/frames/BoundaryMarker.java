/*
 * Empty class whose simple name labels coroutine boundary artificial stack frames.
 */
package coroutine.frames;

final class BoundaryMarker {
    public BoundaryMarker() {}
}
