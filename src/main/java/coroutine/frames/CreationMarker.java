package coroutine.frames;

/**
 * Empty class whose simple name labels coroutine creation artificial stack frames.
 */
final class CreationMarker {
    public CreationMarker() {}
}
