// Stand-in for IjkMediaPlayer (ijkplayer vendor fork, which no registry serves): keeps options and state, decodes nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Without a decoder no frame is ever produced, so the frame callback is kept but never called and
 * frames put back are dropped. prepareAsync reports prepared on the main thread.
 */
public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Object> options = new HashMap<>();
    private Handler handler;
    private String dataSource;
    private OnPreparedListener preparedListener;
    private IVideoFrameCallback frameCallback;
    private boolean videoProcessEnable;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    /** Whether decoded frames go through the frame callback before display (vendor fork). */
    public void setVideoProcessEnable(boolean enable) {
        checkAlive();
        videoProcessEnable = enable;
    }

    public void setOnVideoFrameCallback(IVideoFrameCallback callback) {
        frameCallback = callback;
    }

    /** Takes back a processed frame for display; (0, 0, null) means show the original. */
    public void putVideoFrame(int width, int height, byte[] buffer) {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void prepareAsync() {
        checkAlive();
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (released) return;
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
    }

    @Override
    public void start() {
        checkAlive();
        playing = prepared;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** The native player throws this once released ("null mp"). */
    private void checkAlive() {
        if (released) throw new IllegalStateException("mpjni: null mp");
    }
}
