// Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java, vendor fork), which no registry serves: the player interface.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void setDataSource(String path);

    /** Prepares without blocking; the prepared listener hears the end. */
    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
