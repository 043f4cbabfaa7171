// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the default encoder factory; nothing is encoded.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
