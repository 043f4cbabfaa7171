/*
 * Receives encoded video frames and raw audio playback buffers from WebRTC while the running flag
 * is set, so a subclass can consume them. start() sets running, registers this object as an encode
 * sink on a video track, and can also register it as the audio callback. stop() clears running and
 * removes the sink on a background thread. The audio parameters captured at track init are passed
 * with every audio buffer to OnEncodeAudio, which does nothing here. FirstEncodeFrameObserver
 * passes only the first encoded frame after start to its listener and then clears running.
 */
package com.a4x.player.internal;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.webrtc.EncodeVideoSink;
import org.webrtc.EncodedImage;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;
import org.webrtc.audio.WebRtcAudioTrack;

public class EncodeVideoCallback implements EncodeVideoSink, WebRtcAudioTrack.WebRtcAudioRecordCallback {
    /**
     * Shared gate that start sets and stop clears; while it is false, audio buffers are rejected
     * and the first-frame subclass ignores frames.
     */
    public boolean running = false;
    /**
     * Defaults to 48000 Hz mono until onWebRtcAudioTrackInit replaces it with the track's real
     * sample rate and channel count.
     */
    private EncodeVideoCallback.AudioConfig  audioConfig = new AudioConfig(48000, 1);

    // EncodeVideoSink接口， 不保存文件，默认无副作用
    @Override
    public void onEncodedFrame(EncodedImage encodedImage) {
        LiveSdkLogger.d("EncodeVideoCallback", "onEncodeImage");
    }

    // 获取音频相关配置信息
    @Override
    public void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels) {
        audioConfig = new AudioConfig(sampleRate, channels);
        LiveSdkLogger.d("EncodeVideoCallback", "onWebRtcAudioTrackInit, audioformat="+audioFormat +", sampleRate="+sampleRate+", channels="+channels);
    }

    // 音频数据回调
    @Override
    public int onWebRtcAudioTracking(ByteBuffer audioData, int bufferSize, boolean bError) {
        // Returns -1 before start or after stop, and the buffer is not forwarded; otherwise it
        // returns 0 after handing the buffer to OnEncodeAudio.
        if (!running)
            return -1;
        OnEncodeAudio(audioConfig, audioData, bufferSize);
        return 0;
    }

    // 开始回调
    public void start(VideoTrack track, boolean bNeedAudio) {
        LiveSdkLogger.d("EncodeVideoCallback", "start");
        if (track == null)
            return;
        try {
            // Set before the sink is registered, so frames that arrive right after addEncodeSink
            // already find the callback running.
            running = true;
            track.addEncodeSink(this);

            // The audio callback is registered through a static setter on WebRtcAudioTrack, not on
            // the given track.
            if (bNeedAudio)
                WebRtcAudioTrack.setWebRtcRecordCallback(this);
        } catch (IllegalStateException e) {
            LiveSdkLogger.d("EncodeVideoCallback", "start failed, e:" + e);
        }
    }

    // 结束回调
    public void stop(VideoTrack track) {
        LiveSdkLogger.d("EncodeVideoCallback", "stop");
        if (track == null)
            return;

        // Cleared at once on the caller's thread, so audio and first-frame delivery stop
        // immediately even though the sink is removed later.
        running = false;
        // The background thread reaches this callback only through the weak reference and skips
        // removal when get() returns null.
        WeakReference<EncodeVideoCallback> weakSelf = new WeakReference<>(this);
        // 在新线程中移除编码sink
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (weakSelf.get() != null) {
                    try {
                        // Runs off the caller's thread; an IllegalStateException from removal is
                        // only logged.
                        track.removeEncodeSink(weakSelf.get());
                    } catch (IllegalStateException e) {
                        LiveSdkLogger.d("EncodeVideoCallback", "stop failed, e:" + e);
                    }
                }
            }
        }).start();
    }

    // 子类实现音频编码回调
    public void OnEncodeAudio(AudioConfig audioConfig, ByteBuffer audioData, int bufferSize) {
    }

    // 该Callback的实现类 不处理视频帧
    @Override
    public void onFrame(VideoFrame frame) {
    }

    // 音频配置参数
    public final static class AudioConfig {
        public int sampleRate;
        public int channels;

        AudioConfig(int _sampleRate, int _channels) {
            sampleRate = _sampleRate;
            channels = _channels;
        }
    }

    // 首个编码帧回调
    public static final class FirstEncodeFrameObserver extends EncodeVideoCallback {
        public EncodeFrameListener listener = null;

        public interface EncodeFrameListener {
            void onEncodeFrame(EncodedImage image);
        }

        @Override
        public void onEncodedFrame(EncodedImage encodedImage) {
            LiveSdkLogger.d("FirstEncodeFrameReceiveObserver", "onEncodedFrame");
            // Frames after the first one return here, because running is cleared after the first
            // frame is forwarded.
            if (!running)
                return;
            if (listener != null) {
                listener.onEncodeFrame(encodedImage);
            }
            // Cleared even when listener is null, so a frame that arrives before a listener is set
            // still uses up the one-shot.
            running = false;
        }
    }
}
