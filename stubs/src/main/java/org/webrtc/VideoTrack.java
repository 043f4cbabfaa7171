// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): a video track. A remote track, while enabled and connected, hands its sinks a black frame five times a second (there is no decoder).
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoTrack extends MediaStreamTrack {
    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 360;
    private static final ScheduledExecutorService DECODER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "DecodingThread");
        t.setDaemon(true);
        return t;
    });

    private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<EncodeVideoSink> encodeSinks = new CopyOnWriteArrayList<>();
    private ScheduledFuture<?> frames;
    /** Frames handed to the sinks so far (for the stats). */
    volatile long framesDelivered;

    VideoTrack(String id) {
        super(id, "video");
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    /** The vendor's sink of the frames as received, before decoding; there are none without a real stream. */
    public void addEncodeSink(EncodeVideoSink sink) {
        if (state() == State.ENDED) throw new IllegalStateException("VideoTrack has been disposed.");
        if (sink != null && !encodeSinks.contains(sink)) encodeSinks.add(sink);
    }

    public void removeEncodeSink(EncodeVideoSink sink) {
        encodeSinks.remove(sink);
    }

    /** Starts or stops the frames of a remote track (when the connection comes up or goes). */
    synchronized void setReceiving(boolean receiving) {
        if (receiving && frames == null && state() == State.LIVE) {
            frames = DECODER.scheduleAtFixedRate(this::deliverFrame, 0, 200, TimeUnit.MILLISECONDS);
        } else if (!receiving && frames != null) {
            frames.cancel(false);
            frames = null;
        }
    }

    private void deliverFrame() {
        if (!enabled() || sinks.isEmpty()) return;
        VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(FRAME_WIDTH, FRAME_HEIGHT), 0, System.nanoTime());
        framesDelivered++;
        for (VideoSink sink : sinks) {
            try {
                sink.onFrame(frame);
            } catch (RuntimeException e) {
                android.util.Log.w("VideoTrack", "sink failed", e);
            }
        }
    }

    @Override
    public void dispose() {
        setReceiving(false);
        sinks.clear();
        encodeSinks.clear();
        super.dispose();
    }
}
