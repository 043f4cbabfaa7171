/*
 * Posts a call that takes an object and two ints as a Runnable. The kind value picks one of six
 * static routines, touching camera surface edges, a window-area session consumer, a video view, a
 * Fresco animation class, and WebRTC surface helpers. The ints are forwarded in their stored
 * order, so what each one means depends on the receiving routine. The general constructor takes
 * kind explicitly, while the second constructor fixes it at 1.
 */
package androidx.camera.core.processing;

import androidx.window.area.WindowAreaControllerImpl;

import com.ai.addxvideo.addxvideoplay.AddxBaseVideoView;

import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;

public final class TwoIntRunnable implements Runnable {
    /**
     * Values 0 to 4 pick a case; any other value runs the SurfaceViewRenderer routine.
     */
    public final int kind;
    public final int first;
    public final int second;
    public final Object target;

    /**
     * The parameter order is first, second, kind, target. Passing kind in one of the int slots
     * silently changes which routine runs.
     */
    public TwoIntRunnable(int first, int second, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceEdge.dzees_1765941990_o00OOooO((SurfaceEdge) this.target, this.first, this.second);
                return;
            case 1:
                // This routine takes the two ints before the consumer, whereas the others take the
                // target first.
                WindowAreaControllerImpl.RearDisplayPresentationSessionConsumer.dzees_1765941990_0o00OOoOo(this.first, this.second, (WindowAreaControllerImpl.RearDisplayPresentationSessionConsumer) this.target);
                return;
            case 2:
                AddxBaseVideoView.handlePlayStateChange((AddxBaseVideoView) this.target, this.first, this.second);
                return;
            case 3:
                com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.dzees_1765941990_0O0o0oo.dzees_1765941990_0o00OOoOo((com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.dzees_1765941990_0O0o0oo) this.target, this.first, this.second);
                return;
            case 4:
                SurfaceTextureHelper.dzees_1765941990_o00Oo000((SurfaceTextureHelper) this.target, this.first, this.second);
                return;
            default:
                SurfaceViewRenderer.dzees_1765941990_0o00OOoOo((SurfaceViewRenderer) this.target, this.first, this.second);
                return;
        }
    }

    /**
     * A shortcut that fixes kind at 1, so the consumer always reaches the window-area routine. It
     * builds the same state as the general constructor called with kind 1.
     */
    public TwoIntRunnable(int first, int second, WindowAreaControllerImpl.RearDisplayPresentationSessionConsumer consumer) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.target = consumer;
    }
}
