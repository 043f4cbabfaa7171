package unnamed;

/**
 * Helpers of the video renderer.
 */
public final class OutlinedCode {
    private OutlinedCode() {
    }

    /** message followed by value, e.g. concat(5, "odd: ") gives "odd: 5". */
    public static String concat(int value, String message) {
        return message + value;
    }

    /**
     * Offset of the plane after [base]: [stride] times [height] divided by [divisor] bytes, e.g.
     * the V plane of an I420 frame after its Y plane and U plane.
     */
    public static int planeOffset(int stride, int height, int divisor, int base) {
        return base + stride * height / divisor;
    }
}
