// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): copies of YUV planes.
package org.webrtc;

import java.nio.ByteBuffer;

public final class YuvHelper {
    private YuvHelper() {
    }

    /** Copies width x height bytes, row by row, between planes of the given strides. */
    public static void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(row * dstStride + col, src.get(row * srcStride + col));
            }
        }
    }
}
