// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): an EglRenderer that reports first frames and size changes.
package org.webrtc;

public class SurfaceEglRenderer extends EglRenderer {
    public SurfaceEglRenderer(String name) {
        super(name);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
    }

    /** The vendor's switch: a true value reports the next rendered frame as a first frame again. */
    public void enableFirstFrameRendered(Boolean enable) {
        if (Boolean.TRUE.equals(enable)) rearmFirstFrame();
    }
}
