// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): makes peer connections and local audio tracks.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    private static volatile Loggable injectableLogger;
    private static volatile Logging.Severity loggableSeverity = Logging.Severity.LS_NONE;

    private final ExecutorService signaling = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });

    private PeerConnectionFactory() {
    }

    /** Takes the logger; the stand-in logs each connection made at info level. */
    public static void initialize(InitializationOptions options) {
        injectableLogger = options.injectableLogger;
        loggableSeverity = options.loggableSeverity;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        Loggable logger = injectableLogger;
        if (logger != null && loggableSeverity.compareTo(Logging.Severity.LS_INFO) <= 0) {
            logger.onLogMessage("CreatePeerConnection with " + rtcConfig.iceServers.size() + " ice servers",
                    Logging.Severity.LS_INFO, "PeerConnectionFactory");
        }
        return new PeerConnection(signaling, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored in this stub, so the track is bound to no audio source, unlike
        // WebRTC, which builds the track on the given source.
        return new AudioTrack(id);
    }

    public void dispose() {
        signaling.shutdown();
    }

    public static class Options {
    }

    public static class InitializationOptions {
        final Loggable injectableLogger;
        final Logging.Severity loggableSeverity;

        private InitializationOptions(Loggable injectableLogger, Logging.Severity loggableSeverity) {
            this.injectableLogger = injectableLogger;
            this.loggableSeverity = loggableSeverity;
        }

        /**
         * This stub drops the application context, while WebRTC keeps it in the options it builds.
         */
        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private Loggable injectableLogger;
            private Logging.Severity loggableSeverity = Logging.Severity.LS_NONE;

            public Builder setInjectableLogger(Loggable injectableLogger, Logging.Severity severity) {
                this.injectableLogger = injectableLogger;
                this.loggableSeverity = severity;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(injectableLogger, loggableSeverity);
            }
        }
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setOptions(Options options) {
            return this;
        }

        /**
         * This setter and the others here ignore their argument, unlike WebRTC, whose builder
         * hands each one to the factory it creates.
         */
        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }
}
