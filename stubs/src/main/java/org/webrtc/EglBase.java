// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the shared EGL context; no GL is used.
package org.webrtc;

public interface EglBase {
    int[] CONFIG_PLAIN = {};

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();

    interface Context {
    }
}
