// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): an EglRenderer that reports first frames and size changes.
package org.webrtc;

public class SurfaceEglRenderer extends EglRenderer {
    public SurfaceEglRenderer(String name) {
        super(name);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
    }
}
