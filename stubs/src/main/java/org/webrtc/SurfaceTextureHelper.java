// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the helper that turns a SurfaceTexture's frames into video frames; here it keeps the texture size.
package org.webrtc;

public class SurfaceTextureHelper {
    private volatile int textureWidth;
    private volatile int textureHeight;

    // setTextureSize's task on the helper's thread: takes the size of the frames to come
    public static void dzees_1765941990_o00Oo000(SurfaceTextureHelper helper, int textureWidth, int textureHeight) {
        helper.textureWidth = textureWidth;
        helper.textureHeight = textureHeight;
    }
}
