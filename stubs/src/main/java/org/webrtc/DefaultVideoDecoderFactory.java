// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the default decoder factory with the vendor's hardware switch and flush; nothing is decoded.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    /** The vendor's switch between hardware and software decoders. */
    public boolean enableHardwareDecode = true;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }

    /** The vendor's flush of the decoders' queued frames; there are none. */
    public void flush() {
    }
}
