/*
 * A SurfaceViewRenderer that can drop incoming frames by way of a volatile stop flag, and passes
 * first-frame and resolution events to a weakly held RendererEvents and an optional
 * RenderListener. init(RendererEvents) sets up drawing on the shared EGL context from
 * PeerConnectionFactoryProxy and clears the flag. stopRender and release set the flag so that
 * onFrame drops frames, and release runs the base release on a new thread.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

public class EglSurfaceViewRenderer extends SurfaceViewRenderer {

    public interface RenderListener {
        void onFirstFrameRender(String streamId, String renderId);
    }

    public RenderListener renderListener;
    public String tag = "EglSurfaceViewRenderer";
    private WeakReference<RendererCommon.RendererEvents> rendererEvents;
    /**
     * Volatile because onFrame reads it on the thread that delivers frames, while stopRender,
     * release and init set it from the caller's thread.
     */
    private volatile boolean renderStopped;
    public EglSurfaceViewRenderer(Context context)
    {
        super(context);
    }
    public EglSurfaceViewRenderer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    public void init(EglBase.Context sharedContext,
                     RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes,
                     RendererCommon.GlDrawer drawer){
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
    }

    public void start() {
    }
    public void stop(){

    }
    void releaseOnThread()
    {

        super.release();
    }
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFirstFrameRendered() {
        super.onFirstFrameRendered();

        LiveSdkLogger.d(tag, "onFirstFrameRendered");

        if (renderListener != null) {
            // The listener always gets null for both the stream id and the render id.
            renderListener.onFirstFrameRender(null, null);
        }
        // Events reach this target only through these overrides, because init passes null events
        // to the base class.
        if (rendererEvents != null && rendererEvents.get() != null) {
            rendererEvents.get().onFirstFrameRendered();
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (renderStopped) {
            return;
        }
        super.onFrame(frame);
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);

        if (rendererEvents != null && rendererEvents.get() != null) {
            rendererEvents.get().onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
    }

    public void enableFirstFrameRenderEvent(Boolean enable) {
        super.enableFirstFrameRendered(enable);
        // Turning the first-frame event on or off also resumes frame delivery after stopRender.
        renderStopped = false;
    }

    @Override
    public void release()
    {
        // Set before the thread starts, so frames that arrive during the asynchronous release are
        // dropped.
        renderStopped = true;
        String logStr = "EglSurfaceViewRender, release, " + this;
        LiveSdkLogger.d(tag, logStr);

        // release returns without waiting for the base release to finish on this new thread.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run(){
                releaseOnThread();
            }});
        thread.start();

    }
    public void stopRender() {
        LiveSdkLogger.d(tag, "stopRender");
        renderStopped = true;
    }

    public void init(RendererCommon.RendererEvents rendererEvents) {
        String logStr = "EglSurfaceViewRender, init, " + this;
        LiveSdkLogger.d(tag, logStr);

        try {
            this.rendererEvents = new WeakReference<>(rendererEvents);
            // The base class is given null events, so first-frame and resolution events go only
            // through the overrides above.
            init(PeerConnectionFactoryProxy.instance().getEglContext(), null);
            renderStopped = false;
        } catch (RuntimeException ex) {
            logStr = "EglSurfaceViewRender, failed,e=" + ex;
            LiveSdkLogger.e(tag, logStr);
        }
    }

}
