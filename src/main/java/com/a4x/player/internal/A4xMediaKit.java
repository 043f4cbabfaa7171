/*
 * One static handle table holds both writers and converters; each public call looks its handle up
 * and checks the type, so an unknown handle or one of the wrong kind is ignored, or gives -1 from
 * ts2Mp4. A writer stays idle until writeH264 sees a frame holding SPS and PPS; start then reads
 * the size from the SPS, adds the video track and, if an AAC encoder opens, an audio track, and
 * starts the muxer. writePCM feeds the encoder and drains its output into the muxer, and destory
 * stops both. A converter keeps its two paths until ts2Mp4 copies the samples over.
 */
package com.a4x.player.internal;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * MP4 files of the player: a writer that takes the live H.264 stream (Annex-B, as the encoder
 * hands it out) and 48 kHz 16-bit mono PCM, which it encodes to AAC; and the conversion of a
 * downloaded MPEG-TS file into an MP4 next to it. Both are addressed by the handle their create
 * call returns (0 on failure).
 */
public final class A4xMediaKit {
    /**
     * Shared by writers and converters; handles start at 1, so the 0 returned on failure never
     * names an entry.
     */
    private static final HashMap<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;

    private A4xMediaKit() {
    }

    private static synchronized long put(Object o) {
        long handle = nextHandle++;
        handles.put(handle, o);
        return handle;
    }

    private static synchronized Object get(long handle) {
        return handles.get(handle);
    }

    private static synchronized Object remove(long handle) {
        return handles.remove(handle);
    }

    /** An MP4 being written; the muxer starts with the first key frame (it carries SPS and PPS). */
    private static final class Mp4Writer {
        MediaMuxer muxer;
        int sampleRate;
        /**
         * Stays -1 until start succeeds, which makes it both the muxer-started flag and the guard
         * for muxer.stop in destory.
         */
        int videoTrack = -1;
        /**
         * Stays -1 when no AAC encoder could be set up; writePCM then returns at once.
         */
        int audioTrack = -1;
        boolean audioEnabled = true;
        /**
         * Capture time of the first written frame, subtracted so video timestamps start at 0.
         */
        long firstVideoMs = -1;
        /**
         * PCM samples queued so far; audio presentation times are derived from this count, not
         * from a clock.
         */
        long audioSamples;
        MediaCodec aac;
        /**
         * Reused by drainAudio for every output buffer, always under the writer's lock.
         */
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    }

    public static long createMp4Writer(String path, int fps, int sampleRate, double rotate, boolean withHeaders) {
        try {
            Mp4Writer w = new Mp4Writer();
            w.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Any other angle, such as 45 or -90, leaves the file without an orientation hint.
            int degrees = (int) rotate;
            if (degrees == 90 || degrees == 180 || degrees == 270) {
                w.muxer.setOrientationHint(degrees);
            }
            w.sampleRate = sampleRate;
            // The muxer is created but not started; tracks are added later by start.
            return put(w);
        } catch (IOException | RuntimeException e) {
            LiveSdkLogger.e("A4xMediaKit", "createMp4Writer failed, path:" + path + ", e:" + e);
            return 0;
        }
    }

    /**
     * Takes effect on the next writePCM; it only stops feeding the encoder, the audio track stays
     * in the file.
     */
    public static void enableAudio(long handle, boolean enable) {
        Object o = get(handle);
        if (o instanceof Mp4Writer) {
            ((Mp4Writer) o).audioEnabled = enable;
        }
    }

    public static void writeH264(long handle, ByteBuffer data, int len, long captureTimeMs) {
        Object o = get(handle);
        if (!(o instanceof Mp4Writer)) {
            return;
        }
        Mp4Writer w = (Mp4Writer) o;
        // Copies up to len bytes from index 0, whatever data's position is.
        byte[] frame = new byte[len];
        ByteBuffer in = data.duplicate();
        in.position(0);
        in.get(frame, 0, Math.min(len, in.remaining()));
        // Locking the writer keeps video writes, PCM writes and destory from using the muxer at
        // the same time.
        synchronized (w) {
            if (w.videoTrack < 0) {
                // Frames arriving before the first one with both SPS and PPS are dropped.
                if (!start(w, frame)) {
                    return;
                }
            }
            // Set on the first written frame, so timestamps are relative: captures at 5000 ms and
            // 5040 ms give 0 and 40000 µs.
            if (w.firstVideoMs < 0) {
                w.firstVideoMs = captureTimeMs;
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The key-frame flag is set when the frame contains an IDR slice, NAL type 5.
            info.set(0, len, (captureTimeMs - w.firstVideoMs) * 1000, isKeyFrame(frame) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            w.muxer.writeSampleData(w.videoTrack, ByteBuffer.wrap(frame), info);
        }
    }

    /** Adds the tracks and starts the muxer once a frame with SPS and PPS arrives. */
    private static boolean start(Mp4Writer w, byte[] frame) {
        // NAL types 7 and 8 are the SPS and PPS; both must sit in the same frame.
        byte[] sps = nal(frame, 7);
        byte[] pps = nal(frame, 8);
        if (sps == null || pps == null) {
            return false;
        }
        // Width and height come from the SPS itself, so the track format matches the stream.
        int[] size = spsSize(sps);
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size[0], size[1]);
        // The codec-specific data gets a four-byte start code back, since nal returns units
        // without one.
        video.setByteBuffer("csd-0", ByteBuffer.wrap(withStartCode(sps)));
        video.setByteBuffer("csd-1", ByteBuffer.wrap(withStartCode(pps)));
        w.videoTrack = w.muxer.addTrack(video);
        // Audio setup failures are caught so recording goes on with video alone; aac is then null
        // and writePCM returns early.
        try {
            MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, w.sampleRate, 1);
            audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audio.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            w.aac = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            w.aac.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            w.aac.start();
            // AAC LC, 48 kHz, mono
            audio.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0x11, (byte) 0x88}));
            // The audio track is added with this fixed format, not with the encoder's output
            // format.
            w.audioTrack = w.muxer.addTrack(audio);
        } catch (IOException | RuntimeException e) {
            LiveSdkLogger.e("A4xMediaKit", "no AAC encoder, recording video only, e:" + e);
            w.aac = null;
        }
        // No track can be added after this, which is why audio is decided in the same call.
        w.muxer.start();
        return true;
    }

    public static void writePCM(long handle, ByteBuffer data, int len) {
        Object o = get(handle);
        if (!(o instanceof Mp4Writer)) {
            return;
        }
        Mp4Writer w = (Mp4Writer) o;
        synchronized (w) {
            if (w.aac == null || w.audioTrack < 0 || !w.audioEnabled) {
                return;
            }
            // Waits up to 10 ms for an input buffer; if none frees up the chunk is dropped, but
            // ready output is still drained.
            int index = w.aac.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer in = w.aac.getInputBuffer(index);
                ByteBuffer src = data.duplicate();
                src.position(0);
                // At most len bytes from index 0; a chunk larger than the encoder's input buffer
                // is cut to fit.
                src.limit(Math.min(len, src.capacity()));
                int n = Math.min(src.remaining(), in.remaining());
                src.limit(n);
                in.put(src);
                // Timestamp from samples already queued: at 48000 Hz, after 960 samples the next
                // chunk starts at 20000 µs.
                w.aac.queueInputBuffer(index, 0, n, w.audioSamples * 1000000L / w.sampleRate, 0);
                // Two bytes per sample, so 1920 bytes advance the count by 960.
                w.audioSamples += n / 2;
            }
            drainAudio(w);
        }
    }

    /**
     * Timeout 0: writes every encoded buffer ready now and stops at the first negative index,
     * which also ends the loop on format-changed and try-again results.
     */
    private static void drainAudio(Mp4Writer w) {
        int index;
        while ((index = w.aac.dequeueOutputBuffer(w.info, 0)) >= 0) {
            // Codec config buffers are skipped because the track was added with its own csd-0.
            if ((w.info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && w.info.size > 0) {
                w.muxer.writeSampleData(w.audioTrack, w.aac.getOutputBuffer(index), w.info);
            }
            w.aac.releaseOutputBuffer(index, false);
        }
    }

    /**
     * Removes the handle first, so later calls on it do nothing, then closes under the writer's
     * lock.
     */
    public static void destory(long handle) {
        Object o = remove(handle);
        if (!(o instanceof Mp4Writer)) {
            return;
        }
        Mp4Writer w = (Mp4Writer) o;
        synchronized (w) {
            try {
                if (w.aac != null) {
                    w.aac.stop();
                    w.aac.release();
                }
                // Only a started muxer is stopped; a writer that never saw SPS and PPS is just
                // released.
                if (w.videoTrack >= 0) {
                    w.muxer.stop();
                }
                w.muxer.release();
            } catch (RuntimeException e) {
                LiveSdkLogger.e("A4xMediaKit", "close mp4 failed, e:" + e);
            }
        }
    }

    // ---- MPEG-TS to MP4 ----

    private static final class TsConverter {
        String tsFile;
        String mp4File;
    }

    /** outPath is the MP4 to write; fps, sampleRate, speed and withAudio describe the source. */
    public static long createTsConverter(String tsFile, String outPath, int fps, int sampleRate, double speed, boolean withAudio) {
        TsConverter c = new TsConverter();
        c.tsFile = tsFile;
        c.mp4File = outPath;
        return put(c);
    }

    /** Copies every track of the TS file into the MP4 as it is; 0 on success. */
    public static int ts2Mp4(long handle) {
        Object o = get(handle);
        if (!(o instanceof TsConverter)) {
            return -1;
        }
        TsConverter c = (TsConverter) o;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(c.tsFile);
            muxer = new MediaMuxer(c.mp4File, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // map[i] is the muxer track for extractor track i; every track is selected so all of
            // them are read.
            int[] map = new int[extractor.getTrackCount()];
            for (int i = 0; i < map.length; i++) {
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            muxer.start();
            // One 2 MiB buffer is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocate(2 * 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            // readSampleData returns -1 at end of stream, which ends the loop; samples come in
            // file order, interleaved across tracks.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // Reached only on success; the finally releases extractor and muxer either way.
            muxer.stop();
            return 0;
        } catch (IOException | RuntimeException e) {
            LiveSdkLogger.e("A4xMediaKit", "ts2Mp4 failed, ts:" + c.tsFile + ", e:" + e);
            return -1;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Only drops the handle; a converter holds no open resources.
     */
    public static void done(long handle) {
        remove(handle);
    }

    // ---- H.264 helpers ----

    private static boolean isKeyFrame(byte[] frame) {
        return nal(frame, 5) != null;
    }

    /** The first NAL unit of this type in an Annex-B buffer, without its start code. */
    private static byte[] nal(byte[] data, int type) {
        // Finds a start code, then the next one or the end of data to mark where the unit ends;
        // the type is the low five bits of the first byte after the start code. For 00 00 00 01 67
        // the unit starts at index 4 and 0x67 & 0x1f is 7, an SPS.
        int i = 0;
        while (i + 3 < data.length) {
            int start = startCode(data, i);
            if (start < 0) {
                i++;
                continue;
            }
            int next = start;
            // Searches only while three bytes remain past next, so startCode never reads beyond
            // the array.
            while (next + 3 < data.length && startCode(data, next) < 0) {
                next++;
            }
            // With no later start code the unit runs to the end of the buffer.
            int end = next + 3 < data.length ? next : data.length;
            if ((data[start] & 0x1f) == type) {
                byte[] out = new byte[end - start];
                System.arraycopy(data, start, out, 0, out.length);
                return out;
            }
            // Jumps to the next start code instead of rescanning the unit's bytes.
            i = end;
        }
        return null;
    }

    /** Index after a start code at i, or -1. */
    private static int startCode(byte[] d, int i) {
        // Callers keep i + 3 below the length, so the three-byte check is in range; the four-byte
        // check tests its bound again.
        if (d[i] == 0 && d[i + 1] == 0) {
            if (d[i + 2] == 1) {
                return i + 3;
            }
            if (i + 3 < d.length && d[i + 2] == 0 && d[i + 3] == 1) {
                return i + 4;
            }
        }
        return -1;
    }

    private static byte[] withStartCode(byte[] nal) {
        byte[] out = new byte[nal.length + 4];
        // A new array is all zero, so setting byte 3 gives the start code 00 00 00 01.
        out[3] = 1;
        System.arraycopy(nal, 0, out, 4, nal.length);
        return out;
    }

    /** Width and height from a sequence parameter set. */
    private static int[] spsSize(byte[] sps) {
        // Starts at byte 1, past the NAL header.
        BitReader r = new BitReader(sps, 1);
        // profile_idc, then 16 bits of constraint flags and level_idc, then the parameter set id.
        int profile = r.bits(8);
        r.bits(16);
        r.ue();
        // Only these high profiles carry chroma format, bit depths and scaling lists before the
        // size fields.
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            // chroma_format_idc 3 adds the separate-colour-plane flag.
            if (r.ue() == 3) {
                r.bits(1);
            }
            r.ue();
            r.ue();
            r.bits(1);
            // Scaling lists are read only to move past them; their values are discarded.
            if (r.bits(1) == 1) {
                for (int i = 0; i < 8; i++) {
                    if (r.bits(1) == 1) {
                        int last = 8;
                        int next = 8;
                        // Lists 0 to 5 hold 16 entries and lists 6 and 7 hold 64; a next of 0 ends
                        // a list early.
                        for (int j = 0; j < (i < 6 ? 16 : 64) && next != 0; j++) {
                            next = (last + r.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        // log2_max_frame_num, then the picture order count type, whose extra fields depend on its
        // value.
        r.ue();
        int pocType = r.ue();
        if (pocType == 0) {
            r.ue();
        } else if (pocType == 1) {
            r.bits(1);
            r.se();
            r.se();
            int n = r.ue();
            for (int i = 0; i < n; i++) {
                r.se();
            }
        }
        // max_num_ref_frames, then gaps_in_frame_num_allowed.
        r.ue();
        r.bits(1);
        // Sizes count 16-pixel macroblocks: a coded value of 79 gives (79 + 1) * 16 = 1280.
        int width = (r.ue() + 1) * 16;
        int mapUnits = r.ue() + 1;
        int frameMbsOnly = r.bits(1);
        // Without frame_mbs_only the map units are field pairs, so the height doubles: 34 map
        // units give 34 * 16 * 2 = 1088.
        int height = (2 - frameMbsOnly) * mapUnits * 16;
        if (frameMbsOnly == 0) {
            r.bits(1);
        }
        r.bits(1);
        // Frame cropping counts in 2-pixel steps, doubled vertically for field coding: height 1088
        // with bottom 4 and frame_mbs_only 1 gives 1088 - 8 = 1080.
        if (r.bits(1) == 1) {
            int left = r.ue();
            int right = r.ue();
            int top = r.ue();
            int bottom = r.ue();
            width -= (left + right) * 2;
            height -= (top + bottom) * 2 * (2 - frameMbsOnly);
        }
        return new int[]{width, height};
    }

    private static final class BitReader {
        final byte[] data;
        int pos;

        BitReader(byte[] data, int startByte) {
            this.data = data;
            // pos counts bits from the start of data.
            this.pos = startByte * 8;
        }

        int bits(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                // Reads the most significant bit first; past the end it yields zeros instead of
                // throwing.
                int b = pos / 8 < data.length ? (data[pos / 8] >> (7 - pos % 8)) & 1 : 0;
                v = (v << 1) | b;
                pos++;
            }
            return v;
        }

        int ue() {
            int zeros = 0;
            // Exp-Golomb: count the leading zeros, then read that many bits; 00101 gives 2 zeros,
            // then 01 = 1, so (1 << 2) - 1 + 1 = 4. The 32-zero cap ends a run of zero bits past
            // the end.
            while (bits(1) == 0 && zeros < 32) {
                zeros++;
            }
            return (1 << zeros) - 1 + bits(zeros);
        }

        int se() {
            int v = ue();
            // Maps 1, 2, 3, 4 to 1, -1, 2, -2: v 3 gives (3 + 1) / 2 = 2 and v 4 gives -2.
            return (v & 1) == 1 ? (v + 1) / 2 : -(v / 2);
        }
    }
}
