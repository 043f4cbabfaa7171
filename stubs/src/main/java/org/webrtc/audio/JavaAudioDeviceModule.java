// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the Java audio device with the vendor's sample processing hook; no audio is recorded or played.
package org.webrtc.audio;

import android.content.Context;

import java.nio.ByteBuffer;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    private final WebRtcAudioRecord audioInput;

    private JavaAudioDeviceModule(Builder builder) {
        audioInput = new WebRtcAudioRecord(builder.samplesReadyCallback);
    }

    /** The vendor's access to the microphone input. */
    public WebRtcAudioRecord getAudioInput() {
        return audioInput;
    }

    /**
     * The context is ignored in this stub, whereas WebRTC's builder keeps it to reach the device's
     * audio system.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public void release() {
        audioInput.a4xStopRecording();
    }

    public static class Builder {
        private SamplesReadyCallback samplesReadyCallback;

        /**
         * This callback, the one in the next setter and the audio source below are all dropped,
         * unlike WebRTC, whose builder passes them to the module it creates.
         */
        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            return this;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            samplesReadyCallback = callback;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    public static class AudioSamples {
        private final byte[] data;

        public AudioSamples(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    /** Recorded samples; the vendor's second method may rewrite them before they are sent. */
    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);

        int onWebRtcAudioSamplesProcess(ByteBuffer audioData, int audioFormat);
    }

    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH
    }

    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }
}
