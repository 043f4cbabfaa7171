/*
 * Renders incoming video frames on an EGL surface and can route each frame through an image
 * enhancer before display. With the AI path off, onFrame passes frames straight to the parent
 * renderer. With it on, onFrame copies each frame into a tightly packed I420 byte array, queues
 * its timestamp and rotation, and submits the array to the enhancer. The callback takes the oldest
 * queued entry, rebuilds an I420 frame from the processed bytes and hands it to the parent.
 * setAIEnable(true) must run before the AI path is used, because it creates the shared array,
 * direct buffer and metadata queue.
 */
package com.a4x.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.a4x.ai.callback.VideoStreamAlgorithmCallback;
import com.a4x.ai.common.AlgoImageFormat;
import com.a4x.ai.vision.core.enhancer.ImageEnhancer;
import com.a4x.player.internal.EglSurfaceViewRenderer;
import com.a4x.player.internal.LiveSdkLogger;
import com.ai.addxbase.util.AppUtils;

import androidx.camera.core.impl.VideoPlayerRunnable;
import androidx.test.internal.runner.SharedHelpers;

import app.lightness.LightnessAdjuster;

import unnamed.OutlinedCode;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import org.webrtc.JavaI420Buffer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.YuvHelper;

public class A4xVideoViewRender extends EglSurfaceViewRenderer {

    /**
     * Re-declares the two renderer events so callers of init implement a single interface.
     */
    public interface RenderListener extends RendererCommon.RendererEvents {
        @Override
        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

        @Override
        void onFirstFrameRendered();
    }

    /**
     * Public constant, set to 0 by the static initializer.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Selects the AI path in onFrame and is checked again inside the enhancer callback, so turning
     * it off drops results that are still in flight.
     */
    private boolean mbEnable = false;
    /**
     * Status code from the most recent enhancer callback; every setAIEnable call resets it to 0.
     */
    private int mnAIResult = 0;
    /**
     * Counts enhancer callbacks and appears only in log lines.
     */
    private int n = 0;
    /**
     * Set on the first enabling call so the buffers and queue are created once per instance;
     * disabling leaves them in place.
     */
    private boolean m_bInit = false;
    /**
     * Guards timestamps, which onFrame fills and the enhancer callback drains.
     */
    private Object locker = new Object();

    /**
     * FIFO of per-frame metadata: each submission adds one entry and each callback removes one, so
     * results are paired with frames by order alone.
     */
    private LinkedList<TimestampedFrame> timestamps = null;

    /**
     * Last rotated frame size, kept only for the resolution-change log.
     */
    private int mw = 0;
    private int mh = 0;

    /**
     * Each instance has its own buffers. The first setAIEnable(true) allocates them, and the AI
     * path in onFrame depends on that.
     */
    private ByteBuffer imagebuf = null;
    private byte[] array = null;

    public A4xVideoViewRender(Context context) {
        super(context);
    }

    public A4xVideoViewRender(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean getAIEnable() {
        return this.mbEnable;
    }

    public int getAIResult() {
        return mnAIResult;
    }

    /**
     * With cropping disabled the whole picture shows inside the view (letterboxed); otherwise it
     * fills the view and the overflow is cut off.
     */
    public void setDisableCropFrame(boolean disable) {
        setScalingType(disable ? RendererCommon.ScalingType.SCALE_ASPECT_FIT
                : RendererCommon.ScalingType.SCALE_ASPECT_FILL);
    }

    public void init(RenderListener renderListener) {
        LiveSdkLogger.d("A4xVideoViewRender", "init");
        super.init(renderListener);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        long currentTimeMillis = System.currentTimeMillis();
        // Updates only when the stored width matches neither new dimension, so a stored 1920
        // followed by a 1080x1920 frame is not logged as a change.
        if (this.mw != videoFrame.getRotatedWidth()) {
            if (this.mw != videoFrame.getRotatedHeight()) {
                LiveSdkLogger.d("A4xVideoViewRender", "change resolution " + this.mw + "x" + this.mh + " => " + videoFrame.getRotatedWidth() + "x" + videoFrame.getRotatedHeight());
                this.mw = videoFrame.getRotatedWidth();
                this.mh = videoFrame.getRotatedHeight();
            }
        }
        if (this.mbEnable) {
            synchronized (this.locker) {
                // Queued before the frame is submitted so the entry exists by the time its
                // callback polls.
                this.timestamps.offer(new TimestampedFrame(videoFrame.getTimestampNs(), videoFrame.getRotation(), System.currentTimeMillis()));
            }
            // The converted buffer is released as soon as both planes have been copied out.
            VideoFrame.I420Buffer bufferI420 = videoFrame.getBuffer().toI420();
            final int width = bufferI420.getWidth();
            final int height = bufferI420.getHeight();
            ByteBuffer bufferPlaneY = bufferI420.getDataY();
            ByteBuffer bufferPlaneU = bufferI420.getDataU();
            ByteBuffer bufferPlaneV = bufferI420.getDataV();
            int sizeY = width * height;
            // Needs 1.5 bytes per pixel for the whole I420 frame; the array grows and never
            // shrinks.
            if (array.length < sizeY * 3 / 2) {
                array = new byte[sizeY * 3 / 2];
            }
            int srcStrideY = bufferI420.getStrideY();
            // Copies row by row so the source stride padding is dropped and each row lands at
            // row*width.
            for (int row = 0; row < height; row++) {
                ((Buffer) bufferPlaneY).position(row * srcStrideY);
                bufferPlaneY.get(array, row * width, width);
            }
            // The U plane starts at sizeY and the V plane at sizeY*5/4. For 1920x1080 that is
            // 2073600 and 2592000, for 3110400 bytes in total. The array starts at 5529600 bytes,
            // enough for 2560x1440 at 1.5 bytes per pixel, and grows for larger frames.
            int sizeV = (sizeY * 5) / 4;
            int offsetU = 0;
            int strideU = bufferI420.getStrideU();
            int strideV = bufferI420.getStrideV();
            // Absolute gets read the chroma planes without moving their positions; U and V are
            // packed with no padding, at width/2 bytes per row.
            for (int row = 0; row < height / 2; row++) {
                for (int col = 0; col < width / 2; col++) {
                    array[sizeY + offsetU] = bufferPlaneU.get((row * strideU) + col);
                    array[sizeV + offsetU] = bufferPlaneV.get((row * strideV) + col);
                    offsetU++;
                }
            }
            bufferI420.release();
            // Runs once per submitted frame and works on the outer instance's shared fields.
            VideoStreamAlgorithmCallback callback = new VideoStreamAlgorithmCallback() {
                @Override
                public void onVideoStreamProcessed(byte[] processedData, int resultWidth, int resultHeight, int ret) {
                    long currentTimeMs = System.currentTimeMillis();
                    A4xVideoViewRender.this.n++;
                    TimestampedFrame timestampedFrame = null;
                    synchronized (A4xVideoViewRender.this.locker) {
                        timestampedFrame = A4xVideoViewRender.this.timestamps.poll();
                    }
                    // Polls before returning, so metadata queued before the AI path was
                    // disabled is consumed.
                    if (!A4xVideoViewRender.this.mbEnable) {
                        Log.e("A4xVideoViewRender", "ai_enable is false");
                        return;
                    }
                    A4xVideoViewRender.this.mnAIResult = ret;
                    if (timestampedFrame == null) {
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("timestamps queue poll null ");
                        messageBuilder.append(A4xVideoViewRender.this.n);
                        messageBuilder.append(" queue: ");
                        messageBuilder.append(A4xVideoViewRender.this.timestamps.size());
                        LiveSdkLogger.e("A4xVideoViewRender", messageBuilder.toString());
                        return;
                    }
                    // A negative status skips rendering but still reaches the log below.
                    if (ret >= 0) {
                        // Grows like the input array for frames above 2560x1440.
                        if (A4xVideoViewRender.this.imagebuf.capacity() < processedData.length) {
                            A4xVideoViewRender.this.imagebuf = ByteBuffer.allocateDirect(processedData.length);
                        }
                        ((Buffer) A4xVideoViewRender.this.imagebuf).clear();
                        A4xVideoViewRender.this.imagebuf.put(processedData);
                        ((Buffer) A4xVideoViewRender.this.imagebuf).flip();
                        ByteBuffer src = A4xVideoViewRender.this.imagebuf;
                        if (resultWidth % 2 != 0) {
                            throw new AssertionError(OutlinedCode.concat(resultWidth, "Stride is not divisible by two: "));
                        }
                        // Copy the processed planar I420 data into a newly allocated frame buffer
                        int chromaWidth = (resultWidth + 1) / 2;
                        int oddHeight = resultHeight % 2;
                        // Both branches give height/2 rounded down; for a height of 1081
                        // chromaHeight is 540, while the allocated frame has 541 chroma rows, and
                        // the odd-height copies below fill the last one.
                        int chromaHeight = oddHeight == 0 ? (resultHeight + 1) / 2 : resultHeight / 2;
                        int chromaStride = resultWidth / 2;
                        int planeSizeY = resultWidth * resultHeight;
                        int planeSizeChroma = chromaStride * chromaHeight;
                        int offsetV = OutlinedCode.planeOffset(chromaStride, resultHeight, 2, planeSizeY);
                        VideoFrame.I420Buffer i420Buffer = JavaI420Buffer.allocate(resultWidth, resultHeight);
                        ((Buffer) src).limit(planeSizeY);
                        ((Buffer) src).position(0);
                        ByteBuffer srcY = src.slice();
                        ByteBuffer dataY = i420Buffer.getDataY();
                        int strideY = i420Buffer.getStrideY();
                        int endV = offsetV + planeSizeChroma;
                        YuvHelper.copyPlane(srcY, resultWidth, dataY, strideY, resultWidth, resultHeight);
                        ((Buffer) src).limit(planeSizeY + planeSizeChroma);
                        ((Buffer) src).position(planeSizeY);
                        YuvHelper.copyPlane(src.slice(), chromaStride, i420Buffer.getDataU(), i420Buffer.getStrideU(), chromaWidth, chromaHeight);
                        // For odd heights, repeats source chroma row chromaHeight-1 into
                        // destination row chromaHeight; put copies from the position to the limit,
                        // which is one chromaStride of bytes.
                        if (oddHeight == 1) {
                            ((Buffer) src).position((chromaHeight - 1) * chromaStride + planeSizeY);
                            ByteBuffer dataU = i420Buffer.getDataU();
                            ((Buffer) dataU).position(i420Buffer.getStrideU() * chromaHeight);
                            dataU.put(src);
                        }
                        ((Buffer) src).limit(endV);
                        ((Buffer) src).position(offsetV);
                        YuvHelper.copyPlane(src.slice(), chromaStride, i420Buffer.getDataV(), i420Buffer.getStrideV(), chromaWidth, chromaHeight);
                        if (oddHeight == 1) {
                            ((Buffer) src).position((chromaHeight - 1) * chromaStride + offsetV);
                            ByteBuffer dataV = i420Buffer.getDataV();
                            ((Buffer) dataV).position(i420Buffer.getStrideV() * chromaHeight);
                            dataV.put(src);
                        }
                        // Timestamp and rotation come from the dequeued entry, not from the
                        // processed data.
                        VideoFrame frame = new VideoFrame(i420Buffer, timestampedFrame.rotation, timestampedFrame.timestampNs);
                        A4xVideoViewRender.super.onFrame(frame);
                        // Drops this renderer's reference once the parent has taken the frame.
                        frame.release();
                    }
                    // Logged for every callback that gets past the checks above, failed statuses
                    // included; "spand" is the time spent inside this callback.
                    StringBuilder messageBuilder2 = new StringBuilder();
                    messageBuilder2.append("output ");
                    SharedHelpers.appendPairs(messageBuilder2, A4xVideoViewRender.this.n, " ", resultWidth, "x");
                    messageBuilder2.append(resultHeight);
                    messageBuilder2.append(" spand: ");
                    messageBuilder2.append(System.currentTimeMillis() - currentTimeMs);
                    messageBuilder2.append(" queue: ");
                    messageBuilder2.append(A4xVideoViewRender.this.timestamps.size());
                    messageBuilder2.append(" status: ");
                    messageBuilder2.append(ret);
                    Log.d("A4xVideoViewRender", messageBuilder2.toString());
                }
            };
            ImageEnhancer imageEnhancer = LightnessAdjuster.adjustmentCore;
            // Input and output are both declared as I420, matching the packed layout built above;
            // results arrive only through the callback.
            imageEnhancer.processVideoStream(array, width, height, callback, "test_video", AlgoImageFormat.YUV_I420, AlgoImageFormat.YUV_I420);
        } else {
            super.onFrame(videoFrame);
        }
        videoFrame.getTimestampNs();
    }

    @Override
    public void release() {
        LiveSdkLogger.d("A4xVideoViewRender", "release");
        // Posts a runnable built with this renderer before the parent release runs.
        AppUtils.httpClient.post(new VideoPlayerRunnable(this, 11));
        super.release();
    }

    public void setAIEnable(boolean enable) {
        LiveSdkLogger.d("A4xVideoViewRender", "setAIEnable----->" + enable);
        // Every call resets the last result, even when the enable state does not change.
        this.mnAIResult = 0;
        if (this.mbEnable != enable) {
            this.mbEnable = enable;
        }
        if (this.mbEnable) {
            if (!this.m_bInit) {
                if (imagebuf == null) {
                    imagebuf = ByteBuffer.allocateDirect(5529600);
                }
                if (array == null) {
                    array = new byte[5529600];
                }
                // Created only on the first enable, so the queue persists across later disable and
                // enable cycles.
                this.timestamps = new LinkedList<TimestampedFrame>();
                this.m_bInit = true;
            }
        }
    }

    /**
     * Metadata for one submitted frame; the wall-clock time passed to the constructor is not
     * stored.
     */
    private final class TimestampedFrame {
        public long timestampNs;
        public int rotation;

        public TimestampedFrame(long timestampNs, int rotation, long timestamp) {
            this.timestampNs = timestampNs;
            this.rotation = rotation;
        }
    }
}
