// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the microphone input with the vendor's start and stop. No microphone is used: while recording, 20 ms of silence (48 kHz mono PCM16) go every 20 ms through the samples callback's processing hook and then to its listener.
package org.webrtc.audio;

import android.media.AudioFormat;

import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WebRtcAudioRecord {
    private static final int SAMPLE_RATE = 48000;
    private static final int CHUNK_BYTES = SAMPLE_RATE / 50 * 2;
    private static final ScheduledExecutorService RECORD_THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "AudioRecordJavaThread");
        t.setDaemon(true);
        return t;
    });

    private final JavaAudioDeviceModule.SamplesReadyCallback callback;
    private ScheduledFuture<?> recording;

    WebRtcAudioRecord(JavaAudioDeviceModule.SamplesReadyCallback callback) {
        this.callback = callback;
    }

    public synchronized void a4xStartRecording() {
        if (recording != null || callback == null) return;
        recording = RECORD_THREAD.scheduleAtFixedRate(this::capture, 0, 20, TimeUnit.MILLISECONDS);
    }

    public synchronized void a4xStopRecording() {
        if (recording != null) {
            recording.cancel(false);
            recording = null;
        }
    }

    private void capture() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(CHUNK_BYTES);
        callback.onWebRtcAudioSamplesProcess(buffer, AudioFormat.ENCODING_PCM_16BIT);
        byte[] data = new byte[CHUNK_BYTES];
        buffer.rewind();
        buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
        callback.onWebRtcAudioRecordSamplesReady(new JavaAudioDeviceModule.AudioSamples(data));
    }
}
