/*
 * Keeps each mixer's state in static maps under a handle. createAudioMixer gives every input a
 * fixed buffer of CAPACITY samples; feedAudioSamples appends little-endian samples to one input
 * until its buffer is full; getMixedAudioSamples sums the front of every buffer and drops what it
 * mixed. All methods lock the class, so feeding and mixing from different threads act on one
 * state. Calls on an unknown or destroyed handle do nothing, and mixing on one returns -1.
 */
package com.a4x.player.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Mixes 16-bit PCM inputs (the camera's audio and the phone's microphone) into one stream.
 * Samples are fed per input; getMixedAudioSamples gives the sum, clipped to 16 bits, of what
 * every input holds and 0, or 1 while no input has samples. Addressed by the handle that
 * createAudioMixer returns.
 */
public final class A4xAudioMixer {
    private static final HashMap<Long, short[][]> mixers = new HashMap<>();
    private static final HashMap<Long, int[]> fill = new HashMap<>();
    private static long nextHandle = 1;
    /**
     * Samples per input buffer; samples fed beyond it before the next mix are dropped, not
     * overwritten.
     */
    private static final int CAPACITY = 48000;

    public A4xAudioMixer() {
    }

    public static synchronized long createAudioMixer(int inputs, int channels, int sampleRate, int bits) {
        // Handles start at 1 and only increase, so 0 never names a mixer.
        long handle = nextHandle++;
        mixers.put(handle, new short[inputs][CAPACITY]);
        fill.put(handle, new int[inputs]);
        return handle;
    }

    public static synchronized void feedAudioSamples(long handle, int input, ByteBuffer data, int len) {
        short[][] buffers = mixers.get(handle);
        if (buffers == null || input < 0 || input >= buffers.length || data == null) {
            return;
        }
        int[] filled = fill.get(handle);
        ByteBuffer in = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        in.position(0);
        // Reads from index 0 whatever data's position is; an odd byte count loses its last byte,
        // so len 5 gives 2 samples.
        int samples = Math.min(len, in.limit()) / 2;
        for (int i = 0; i < samples && filled[input] < CAPACITY; i++) {
            buffers[input][filled[input]++] = in.getShort();
        }
    }

    public static synchronized int getMixedAudioSamples(long handle, ByteBuffer out, int size) {
        short[][] buffers = mixers.get(handle);
        if (buffers == null) {
            return -1;
        }
        int[] filled = fill.get(handle);
        int samples = 0;
        for (int f : filled) {
            samples = Math.max(samples, f);
        }
        // Mixes as many samples as the fullest input holds, capped by what fits in out: with
        // inputs of 300 and 100 samples and 400 bytes free, 200 samples are mixed and the second
        // input adds only to the first 100.
        samples = Math.min(samples, Math.min(size, out.remaining()) / 2);
        // Returns 1, not 0, when nothing is buffered or out has under two bytes free, and leaves
        // out untouched.
        if (samples == 0) {
            return 1;
        }
        ByteBuffer o = out.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            int sum = 0;
            for (int k = 0; k < buffers.length; k++) {
                if (i < filled[k]) {
                    sum += buffers[k][i];
                }
            }
            // Sums are clipped to 16 bits: 30000 + 10000 gives 32767.
            o.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum)));
        }
        for (int k = 0; k < buffers.length; k++) {
            int used = Math.min(samples, filled[k]);
            // Moves the samples not yet mixed to the front, so the next feed appends after them.
            System.arraycopy(buffers[k], used, buffers[k], 0, filled[k] - used);
            filled[k] -= used;
        }
        // Writing went through a duplicate, so out keeps its position and only its new limit marks
        // the mixed bytes.
        out.limit(out.position() + samples * 2);
        return 0;
    }

    public static synchronized void destroy(long handle) {
        mixers.remove(handle);
        fill.remove(handle);
    }
}
