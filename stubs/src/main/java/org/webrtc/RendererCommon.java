// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): renderer events, drawers and layout.
package org.webrtc;

public final class RendererCommon {
    private RendererCommon() {
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** Draws frames with GL; the stand-in renderers draw nothing. */
    public interface GlDrawer {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /** Works out the size of a view showing a frame of some aspect ratio. */
    public static class VideoLayoutMeasure {
        private ScalingType matchOrientation = ScalingType.SCALE_ASPECT_BALANCED;
        private ScalingType mismatchOrientation = ScalingType.SCALE_ASPECT_BALANCED;

        public void setScalingType(ScalingType scalingType) {
            setScalingType(scalingType, scalingType);
        }

        public void setScalingType(ScalingType scalingTypeMatchOrientation, ScalingType scalingTypeMismatchOrientation) {
            matchOrientation = scalingTypeMatchOrientation;
            mismatchOrientation = scalingTypeMismatchOrientation;
        }
    }
}
