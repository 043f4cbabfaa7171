// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): a SurfaceView that renders the frames it gets (nothing is drawn without GL) and reports them.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink, RendererCommon.RendererEvents {
    private final SurfaceEglRenderer eglRenderer;
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure = new RendererCommon.VideoLayoutMeasure();
    private RendererCommon.RendererEvents rendererEvents;
    private volatile boolean firstFrameRenderedEnabled = true;

    public SurfaceViewRenderer(Context context) {
        super(context);
        eglRenderer = new SurfaceEglRenderer(getResourceName());
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        eglRenderer = new SurfaceEglRenderer(getResourceName());
    }

    private String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        eglRenderer.init(sharedContext, this, configAttributes, drawer);
        // The EGL surface is made at once here, while WebRTC waits for the holder's surfaceCreated
        // callback.
        eglRenderer.createEglSurface(getHolder().getSurface());
    }

    public void release() {
        eglRenderer.release();
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        eglRenderer.addFrameListener(listener, scale);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        eglRenderer.removeFrameListener(listener);
    }

    public void setMirror(boolean mirror) {
        eglRenderer.setMirror(mirror);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        videoLayoutMeasure.setScalingType(scalingType);
    }

    /**
     * This does nothing in this stub, while WebRTC fixes the surface to a scaled size when
     * enabled.
     */
    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
        eglRenderer.clearImage();
    }

    public Bitmap getLastRenderFrameBitmap() {
        return eglRenderer.getLastRenderFrameBitmap();
    }

    /** The vendor's switch: whether the first rendered frame is reported again (after a restart). */
    public void enableFirstFrameRendered(boolean enable) {
        firstFrameRenderedEnabled = enable;
        if (enable) eglRenderer.rearmFirstFrame();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }

    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null && firstFrameRenderedEnabled) rendererEvents.onFirstFrameRendered();
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        // This stub only forwards the event, while WebRTC also stores the rotated frame size and
        // requests a new layout.
        if (rendererEvents != null) rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }

    // onFrameResolutionChanged's task on the UI thread: takes the rotated frame size and lays the view out again
    public static void dzees_1765941990_0o00OOoOo(SurfaceViewRenderer renderer, int rotatedWidth, int rotatedHeight) {
        renderer.rotatedFrameWidth = rotatedWidth;
        renderer.rotatedFrameHeight = rotatedHeight;
        renderer.requestLayout();
    }

    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
}
