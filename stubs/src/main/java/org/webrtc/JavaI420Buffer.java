// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): an I420 buffer in Java memory.
package org.webrtc;

import java.nio.ByteBuffer;

public final class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideUV;

    private JavaI420Buffer(int width, int height) {
        this.width = width;
        this.height = height;
        strideY = width;
        strideUV = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        dataY = ByteBuffer.allocateDirect(strideY * height);
        dataU = ByteBuffer.allocateDirect(strideUV * chromaHeight);
        dataV = ByteBuffer.allocateDirect(strideUV * chromaHeight);
    }

    /** A black frame of that size. */
    public static JavaI420Buffer allocate(int width, int height) {
        // Fills U and V with 128 and leaves Y at zero, which gives black, while WebRTC's allocate
        // leaves its memory unfilled.
        JavaI420Buffer buffer = new JavaI420Buffer(width, height);
        for (int i = 0; i < buffer.dataU.capacity(); i++) {
            buffer.dataU.put(i, (byte) 128);
            buffer.dataV.put(i, (byte) 128);
        }
        return buffer;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideUV;
    }

    @Override
    public int getStrideV() {
        return strideUV;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        return this;
    }

    /**
     * There is no reference count here, while WebRTC's buffer frees its planes on the last
     * release.
     */
    @Override
    public void retain() {
    }

    @Override
    public void release() {
    }
}
