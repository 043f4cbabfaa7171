// Stand-in for ijkplayer's vendor fork (no registry serves it): hands decoded RGBA frames to the app for processing.
package tv.danmaku.ijk.media.player;

public interface IVideoFrameCallback {
    void onVideoFrame(int width, int height, byte[] buffer);
}
