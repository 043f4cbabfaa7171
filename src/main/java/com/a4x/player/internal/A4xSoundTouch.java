package com.a4x.player.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Voice changer for the talk-back microphone: shifts the pitch of 16-bit mono PCM by a number of
 * semitones with two crossfaded read heads over a short delay line, so the output keeps the
 * input's length and the stream stays in real time. The tempo scales the shift; 1 leaves it.
 */
public final class A4xSoundTouch {
    private static final int WINDOW = 2048;

    private final short[] delay = new short[WINDOW];
    private int writePos;
    private double readOffset;
    private double ratio = 1.0;
    private float semitones;
    private float tempo = 1.0f;
    private short[] processed = new short[0];
    private int processedCount;

    public A4xSoundTouch() {
    }

    /** Only 16-bit mono is processed; saveFile is where a debug copy would go (not written). */
    public A4xSoundTouch(int sampleRate, int bits, int channels, String saveFile) {
        setAudioParam(sampleRate, bits, channels, saveFile);
    }

    public void setAudioParam(int sampleRate, int bits, int channels, String saveFile) {
        LiveSdkLogger.d("A4xSoundTouch", "setAudioParam rate:" + sampleRate + ", bits:" + bits + ", channels:" + channels);
    }

    public void setPitchSemiTones(float semitones) {
        this.semitones = semitones;
        updateRatio();
    }

    public void setTempo(float tempo) {
        this.tempo = tempo <= 0 ? 1.0f : tempo;
        updateRatio();
    }

    private void updateRatio() {
        ratio = Math.pow(2.0, semitones / 12.0) * tempo;
    }

    /** Processes the samples between the buffer's position and limit; read them with getProcessedAudio. */
    public void processAudio(ByteBuffer audioData, int audioFormat) {
        ByteBuffer in = audioData.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int count = in.remaining() / 2;
        if (processed.length < count) {
            processed = new short[count];
        }
        for (int i = 0; i < count; i++) {
            delay[writePos] = in.getShort();
            // two heads half a window apart, each faded in and out by a triangle window
            double a = readOffset;
            double b = (readOffset + WINDOW / 2.0) % WINDOW;
            double gainA = 1.0 - Math.abs(a - WINDOW / 2.0) / (WINDOW / 2.0);
            double sample = gainA * read(writePos - WINDOW + a) + (1.0 - gainA) * read(writePos - WINDOW + b);
            processed[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample)));
            readOffset = (readOffset + ratio - 1.0 + WINDOW) % WINDOW;
            writePos = (writePos + 1) % WINDOW;
        }
        processedCount = count;
    }

    private double read(double pos) {
        double p = ((pos % WINDOW) + WINDOW) % WINDOW;
        int i = (int) p;
        double frac = p - i;
        return delay[i] * (1 - frac) + delay[(i + 1) % WINDOW] * frac;
    }

    /** Writes the processed samples into out (at most capacity bytes); returns the byte count. */
    public int getProcessedAudio(ByteBuffer out, int capacity) {
        int bytes = Math.min(processedCount * 2, Math.min(capacity, out.remaining()));
        ByteBuffer o = out.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < bytes / 2; i++) {
            o.putShort(processed[i]);
        }
        out.position(out.position() + bytes);
        out.flip();
        processedCount = 0;
        return bytes;
    }

    public void close() {
        processedCount = 0;
        writePos = 0;
        readOffset = 0;
    }
}
