// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the plain rectangle drawer.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
}
