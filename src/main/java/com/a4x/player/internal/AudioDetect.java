package com.a4x.player.internal;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Measures the level of a recorded test tone: the amplitude (0..1 of full scale) of the 16-bit
 * little-endian mono PCM in a file, taken from the RMS of its samples, skipping the first
 * skipMs milliseconds. -1 when the file cannot be read or holds no samples.
 */
public final class AudioDetect {
    private AudioDetect() {
    }

    public static double detect(int sampleRate, int skipMs, String pcmFile) {
        long skipBytes = (long) sampleRate * skipMs / 1000 * 2;
        double sum = 0;
        long count = 0;
        byte[] buf = new byte[8192];
        try (FileInputStream in = new FileInputStream(pcmFile)) {
            long skipped = in.skip(skipBytes);
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i + 1 < n; i += 2) {
                    short s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                    sum += (double) s * s;
                    count++;
                }
            }
            LiveSdkLogger.d("AudioDetect", "skipped:" + skipped + ", samples:" + count);
        } catch (IOException e) {
            LiveSdkLogger.e("AudioDetect", "read failed, file:" + pcmFile + ", e:" + e);
            return -1;
        }
        if (count == 0) {
            return -1;
        }
        // a sine's amplitude is its RMS times sqrt(2)
        return Math.sqrt(sum / count) * Math.sqrt(2) / 32768.0;
    }
}
