// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): renders frames to a surface; without GL it keeps the last frame's size and reports frames and first-frame events.
package org.webrtc;

import android.graphics.Bitmap;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class EglRenderer implements VideoSink {
    protected final String name;
    private final List<PendingListener> frameListeners = new ArrayList<>();
    private volatile boolean initialized;
    private volatile boolean hasSurface;
    private volatile boolean paused;
    private volatile boolean mirror;
    private volatile long minFrameIntervalNs;
    private long lastRenderNs;
    private int lastWidth;
    private int lastHeight;
    private RendererCommon.RendererEvents events;
    private boolean firstFrameReported;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        initialized = true;
    }

    /** Like init, reporting the first frame and size changes to the events. */
    void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.events = events;
        init(sharedContext, configAttributes, drawer);
    }

    public void createEglSurface(Surface surface) {
        hasSurface = true;
    }

    public void release() {
        initialized = false;
        hasSurface = false;
        synchronized (frameListeners) {
            frameListeners.clear();
        }
    }

    /** Takes a frame: listeners get it as a (black) bitmap; the first frame and size changes are reported. */
    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized || frame == null) return;
        long now = System.nanoTime();
        if (paused || (minFrameIntervalNs > 0 && now - lastRenderNs < minFrameIntervalNs)) return;
        lastRenderNs = now;
        int width = frame.getRotatedWidth(), height = frame.getRotatedHeight();
        boolean sizeChanged;
        synchronized (this) {
            sizeChanged = width != lastWidth || height != lastHeight;
            lastWidth = width;
            lastHeight = height;
        }
        RendererCommon.RendererEvents e = events;
        if (e != null) {
            if (!firstFrameReported) {
                firstFrameReported = true;
                e.onFirstFrameRendered();
            }
            if (sizeChanged) e.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
        List<PendingListener> due;
        synchronized (frameListeners) {
            due = new ArrayList<>(frameListeners);
            frameListeners.clear();
        }
        for (PendingListener p : due) {
            int w = Math.max(1, Math.round(width * p.scale)), h = Math.max(1, Math.round(height * p.scale));
            p.listener.onFrame(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
    }

    /** The next frame is reported as the first one again. */
    void rearmFirstFrame() {
        firstFrameReported = false;
    }

    /** The listener gets the next frame once, as a bitmap scaled by the factor. */
    public void addFrameListener(FrameListener listener, float scale) {
        addFrameListener(listener, scale, null);
    }

    public void addFrameListener(FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        if (listener == null) return;
        synchronized (frameListeners) {
            frameListeners.add(new PendingListener(listener, scale));
        }
    }

    public void removeFrameListener(FrameListener listener) {
        synchronized (frameListeners) {
            frameListeners.removeIf(p -> p.listener == listener);
        }
    }

    public void setFpsReduction(float fps) {
        minFrameIntervalNs = fps <= 0 ? Long.MAX_VALUE : (long) (1_000_000_000L / fps);
    }

    public void disableFpsReduction() {
        minFrameIntervalNs = 0;
    }

    public void pauseVideo() {
        setFpsReduction(0);
    }

    public void clearImage() {
        synchronized (this) {
            lastWidth = 0;
            lastHeight = 0;
        }
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** The vendor's copy of the last frame drawn: a black bitmap of its size (1x1 before any). */
    public synchronized Bitmap getLastRenderFrameBitmap() {
        return Bitmap.createBitmap(Math.max(1, lastWidth), Math.max(1, lastHeight), Bitmap.Config.ARGB_8888);
    }

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    // init's task on the render thread: sets up EGL on the shared context
    public static void dzees_1765941990_0o00OOoOo(EglRenderer renderer, EglBase.Context sharedContext, int[] configAttributes) {
        renderer.initialized = true;
    }

    // removeFrameListener's task on the render thread: drops the listener, then releases the waiting caller
    public static void dzees_1765941990_0o00OOoo0(EglRenderer renderer, java.util.concurrent.CountDownLatch latch, FrameListener listener) {
        latch.countDown();
        synchronized (renderer.frameListeners) {
            renderer.frameListeners.removeIf(p -> p.listener == listener);
        }
    }

    private static final class PendingListener {
        final FrameListener listener;
        final float scale;

        PendingListener(FrameListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }
    }
}
