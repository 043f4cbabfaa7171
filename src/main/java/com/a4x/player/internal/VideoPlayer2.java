/*
 * Plays two video tracks from one device over WebRTC: the first two tracks delivered for Stream-1
 * become the main and sub views, and each is shown on a render the caller supplies by weak
 * reference. A view's track is attached to its render only once all of these hold: streamParam
 * lists that view, the render is still alive, and the track has arrived. Because addRenderSinks
 * rechecks all of them, addRender, setVideoTrack and refreshRender can arrive in any order. Each
 * view's play state is an int, and every change is pushed to weakly held listeners under liveSn.
 * The class also takes one-frame screenshots and records each view through its own
 * MediaFileRecorder.
 */
package com.a4x.player.internal;

import android.graphics.Bitmap;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xPlayerManager;
import com.a4x.player.A4xSurfaceRender;
import com.a4x.player.BitmapCallback;
import com.a4x.player.PlayerStateListener;
import com.a4x.player.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglRenderer;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * 多流播放器，两个track
 */
public final class VideoPlayer2 {

    // 业务观察播放state的接口
    public ArrayList<WeakReference<PlayerStateListener>> playStateListeners;
    /**
     * Used as the key when asking A4xPlayerManager about multi-track support; listeners are told
     * liveSn instead.
     */
    private String sn;           // 设备的SN号
    /**
     * Starts equal to sn and is replaced only by a non-null value from setLiveSN.
     */
    private String liveSn;       // 设备的liveSN号
    /**
     * Weak reference to the main view's render. It is set by addRender and cleared by stop and
     * release, and while null no sink is attached for that view.
     */
    private WeakReference<A4xSurfaceRender> mainRender;
    private WeakReference<A4xSurfaceRender> subRender;
    private VideoTrack mainVideoTrack; // 主镜头
    private VideoTrack subVideoTrack;  // 副镜头
    /**
     * Per-view play state, starting at 0. updatePlayState writes it, and start, getPlayState and
     * startRecord read it; 2 is the value playSuccess reports and the one startRecord requires.
     */
    private int mainPlayState = 0;
    private int subPlayState = 0;

    /**
     * Tracks registered through setStreamParam. addRenderSinks only attaches views listed here,
     * and stop removes views from it.
     */
    public A4xCommonEntity.MediaStreamParam streamParam;  // 记录当前播放的track参数

    /**
     * Created on the first startRecord for its view and reused after that. release stops it but
     * keeps the instance.
     */
    private MediaFileRecorder mainRecorder;
    private MediaFileRecorder subRecorder;

    public VideoPlayer2(String sn) {
        this.sn = sn;
        this.liveSn = sn;
        this.playStateListeners = new ArrayList<WeakReference<PlayerStateListener>>();
    }

    /**
     * 添加或者更新外部业务侧设置的Render
     * @param render
     * @param streamId  Stream-1 or Stream-2
     * @param viewId
     */
    public void addRender(WeakReference<A4xSurfaceRender> render, String streamId, String viewId) {
        // Before the new render is stored, the old render's sink is taken off the current track,
        // so the replaced view stops receiving frames. An unknown viewId changes nothing, but
        // sinks are still re-evaluated.
        LiveSdkLogger.d("MultiStreamPlayer", "addRender stream:" + streamId + ", track:" + viewId);

        streamId.equals("Stream-1");
        if (viewId.equals("mainView")) {
            if (this.mainRender != null && mainVideoTrack != null) {
                removeVideoSink(mainVideoTrack, (VideoSink)mainRender.get());
            }
            this.mainRender = render;
        } else if (viewId.equals("subView")) {
            if (this.subRender != null && subVideoTrack != null) {
                removeVideoSink(subVideoTrack, (VideoSink) subRender.get());
            }
            this.subRender = render;
        }

        addRenderSinks();

    }

    /**
     * Stream-2直接忽略，第一个track作为主镜头，第二个track作为副镜头
     * @param streamId
     * @param tracks
     */
    public void setVideoTrack(String streamId, List<VideoTrack> tracks) {
        // Only the first track becomes main and only the second becomes sub; any further tracks
        // are ignored. An empty list leaves both tracks as they were. Each track is enabled before
        // sinks are attached.
        LiveSdkLogger.d("MultiStreamPlayer", "setVideoTrack streamId:" + streamId +
                ", tracks.size:" + tracks.size() + ", sn:" + sn);
        if (streamId.equals("Stream-2")) {
            return;
        }
        for (int i = 0; i < tracks.size(); i++) {
            LiveSdkLogger.d("MultiStreamPlayer", "setVideoTrack trackId: " + tracks.get(i).id());
            if (i == 0) {
                this.mainVideoTrack = tracks.get(i);
                this.mainVideoTrack.setEnabled(true);
            } else if (i == 1) {
                this.subVideoTrack = tracks.get(i);
                this.subVideoTrack.setEnabled(true);
            }
        }

        addRenderSinks();
    }

    /**
     * 更新播放状态并通知观察者
     *
     * @param state
     * @param trackId 流标识，用于区分主副流
     */
    public void updatePlayState(String name, String trackId, int state, int errCode) {
        // The state is stored only for "mainView" or "subView", but listeners are told of every
        // call, including the call stop makes with empty names. Listeners run synchronously on the
        // caller's thread and receive liveSn together with the error looked up from errCode.
        LiveSdkLogger.d("MultiStreamPlayer",
                "updatePlayState stream:" + name + ", track:" + trackId + ", state:" + state + ", errCode:" + errCode);
        if (trackId.equals("mainView")) {
            this.mainPlayState = state;
        } else if (trackId.equals("subView")) {
            this.subPlayState = state;
        }
        // 播放状态观察回调
        for (WeakReference<PlayerStateListener> l : this.playStateListeners) {
            if (l != null && l.get() != null) {
                l.get().onState(this.liveSn, name, trackId , state, A4xCommonEntity.ErrorMessage.getError(errCode));
            }
        }
    }

    /**
     * 观察实景播放状态回调通知
     *
     * @param listener
     */
    public void addPlayStateListener(PlayerStateListener listener) {
        // 已注册过的监听不重复添加
        for (WeakReference<PlayerStateListener> ref : this.playStateListeners) {
            if (ref != null && ref.get() == listener) {
                return;
            }
        }
        this.playStateListeners.add(new WeakReference<PlayerStateListener>(listener));
    }

    /**
     * 设置设备的liveSN
     *
     * @param _liveSN
     */
    public void setLiveSN(String _liveSN) {
        if (_liveSN != null) {
            this.liveSn = _liveSN;
        }
    }

    /**
     * 创建底层stream流
     *
     * @param pc
     */
    public void createStreamTrack(PeerConnection pc, PeerConnectionFactory f) {
        LiveSdkLogger.d("MultiStreamPlayer", "createStreamTrack enter");
        if (!isMultiTrackCreated() || pc == null || f == null) {
            return;
        }
        RtpTransceiver.RtpTransceiverInit init =
                new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
        pc.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, init);
        pc.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, init);
        LiveSdkLogger.d("MultiStreamPlayer", "createStreamTrack done");
    }

    /**
     * Returns only the main view's recorder, which is null until startRecord has been called for
     * mainView.
     */
    public MediaFileRecorder getMediaFileRecorder() {
        return mainRecorder;
    }

    /**
     * 查询当前播放的流参数
     *
     * @return
     */
    public A4xCommonEntity.MediaStreamParam getPlayStream() {
        // Returns null for devices without multi-track support, even if a streamParam has been
        // set.
        LiveSdkLogger.d("MultiStreamPlayer", "getStartStream mainPlayState:" + mainPlayState + ", subPlayState:" + subPlayState);
        if (!isMultiTrackCreated()) {
            return null;
        }
        return streamParam;
    }

    /**
     * 返回播放状态
     *
     * @param stream
     * @return
     */
    public int getPlayState(A4xCommonEntity.MediaStreamParam stream) {
        int state = mainPlayState;
        if (stream == null) {            // 返回主副镜头播放的综合状态
            return combinedPlayState();
        }
        if (stream.streams.size() == 1) {      // 只有一个track时，按track名返回对应状态
            if (stream.streams.get(0).track.equals("mainView")) {
                state = mainPlayState;
            } else if (stream.streams.get(0).track.equals("subView")){
                state = subPlayState;
            }
        } else if (stream.streams.size() == 2) {
            state = combinedPlayState();
        }
        LiveSdkLogger.d("MultiStreamPlayer", "getPlayState done state:" + state);
        return state;
    }

    /**
     * 播放成功回调
     *
     * @param name
     * @param track
     */
    public void playSuccess(String name, String track) {
        // The track must already be registered in streamParam. The stored stream and track names,
        // not the arguments, are passed on with state 2.
        if (this.streamParam != null && name != null && track != null && this.streamParam.getTrack(track) != null) {
            updatePlayState(this.streamParam.getTrack(track).stream,
                    this.streamParam.getTrack(track).track, 2, 0);
        }
    }

    /**
     * 播放失败回调
     *
     * @param errCode
     */
    public void playFailed(int errCode) {
        // Reports state 4 with errCode for each view still registered in streamParam; views that
        // are not registered get no notification.
        if (this.streamParam == null) {
            return;
        }
        if (this.streamParam.getTrack("mainView") != null) {
            updatePlayState(streamParam.getTrack("mainView").stream, streamParam.getTrack("mainView").track, 4, errCode);
        }
        if (this.streamParam.getTrack("subView") != null) {
            updatePlayState(streamParam.getTrack("subView").stream, streamParam.getTrack("subView").track, 4, errCode);
        }
    }

    /**
     * 销毁
     */
    public void release() {
        LiveSdkLogger.d("MultiStreamPlayer", "release enter");
        // Recording is stopped before the renders are released so the recorders do not keep
        // working on a view that is being torn down.
        if (mainRecorder != null && mainRecorder.recording) {
            mainRecorder.stop();
        }
        if (subRecorder != null && subRecorder.recording) {
            subRecorder.stop();
        }
        // 释放主镜头和副镜头的渲染
        if (this.mainRender != null && this.mainRender.get() != null) {
            this.mainRender.get().release();
            this.mainRender = null;
        }
        if (this.subRender != null && this.subRender.get() != null) {
            this.subRender.get().release();
            this.subRender = null;
        }
        this.mainPlayState = 0;
        this.subPlayState = 0;
        this.mainVideoTrack = null;
        this.subVideoTrack = null;
        this.streamParam = null;
        // Listeners are dropped too, so a caller that keeps using this instance after release must
        // register them again.
        this.playStateListeners.clear();
    }

    /**
     * 停止播放
     * @param stream
     * @return
     */
    public int stop(A4xCommonEntity.MediaStreamParam stream) {
        // Returns 1 if nothing can be stopped: a null argument, nothing registered yet, no
        // multi-track support, or no recognised view names.
        if (stream == null || streamParam == null || !isMultiTrackCreated()) {
            return 1;
        }
        // Works as a bitmask that starts at 1. mainView sets bit 2 and subView sets bit 4, so main
        // alone gives 3, sub alone gives 5, both give 7, and 1 means no known view.
        int stopTrackCount = 1;
        for (A4xCommonEntity.MediaStreamParam.StreamTrack track : stream.streams) {
            if ("mainView".equals(track.track)) {
                stopTrackCount |= 2;
            } else if ("subView".equals(track.track)) {
                stopTrackCount |= 4;
            }
        }
        if (stopTrackCount == 1)
            return 1;

        switch (stopTrackCount) {
            case 3:
                LiveSdkLogger.d("MultiStreamPlayer", "stop mainView");
                // Listeners are told state 3 before the sink is removed. The render reference is
                // dropped afterwards, so a later addRenderSinks will not reattach this view until
                // addRender supplies a render again.
                this.updatePlayState(stream.getTrack("mainView").stream, stream.getTrack("mainView").track, 3, 0);
                if (this.mainVideoTrack != null && mainRender != null && mainRender.get() != null) {
                    this.mainRender.get().stopRender();
                    this.mainRender.get().enableFirstFrameRenderEvent(Boolean.FALSE);
                    removeVideoSink(mainVideoTrack, mainRender.get());
                }
                streamParam.removeTrack("mainView");
                if (mainRender != null) {
                    mainRender = null;
                }
                break;
            case 5:
                LiveSdkLogger.d("MultiStreamPlayer", "stop subView");
                this.updatePlayState(stream.getTrack("subView").stream, stream.getTrack("subView").track, 3, 0);
                if (this.subVideoTrack != null && subRender != null && subRender.get() != null) {
                    this.subRender.get().stopRender();
                    this.subRender.get().enableFirstFrameRenderEvent(Boolean.FALSE);
                    removeVideoSink(subVideoTrack, subRender.get());
                }
                streamParam.removeTrack("subView");
                if (subRender != null) {
                    subRender = null;
                }
                break;
            case 7:
                LiveSdkLogger.d("MultiStreamPlayer", "stop mainView and subView");
                this.updatePlayState(stream.getTrack("mainView").stream, stream.getTrack("mainView").track, 3, 0);
                this.updatePlayState(stream.getTrack("subView").stream, stream.getTrack("subView").track, 3, 0);
                // Stopping both views also sends one extra notification with state 8 and empty
                // names.
                this.updatePlayState("", "", 8, 0);
                if (this.mainVideoTrack != null && mainRender != null && this.mainRender.get() != null) {
                    this.mainRender.get().stopRender();
                    this.mainRender.get().enableFirstFrameRenderEvent(Boolean.FALSE);
                    removeVideoSink(mainVideoTrack, mainRender.get());
                }
                if (this.subVideoTrack != null && subRender != null && this.subRender.get() != null) {
                    this.subRender.get().stopRender();
                    this.subRender.get().enableFirstFrameRenderEvent(Boolean.FALSE);
                    removeVideoSink(subVideoTrack, subRender.get());
                }
                streamParam.removeTrack("mainView");
                streamParam.removeTrack("subView");
                if (mainRender != null) {
                    mainRender = null;
                }
                if (subRender != null) {
                    subRender = null;
                }
                break;
            default:
                break;
        }

        // The result is 1 only when no registered tracks remain and 0 while another view is still
        // registered. The same fact is written back to the caller's withAudio.
        int err = 0;
        if (streamParam.streams.size() == 0) {
            err = 1;
        }
        stream.withAudio = err == 1;

        return err;
    }

    /**
     * mVideoTrack从外部传入
     */
    public void refreshRender() {
        LiveSdkLogger.d("MultiStreamPlayer", "refreshRender enter");
        if (!isMultiTrackCreated()) {
            LiveSdkLogger.w("MultiStreamPlayer", "refreshRender isMultiTrackCreated() is false");
            return;
        }

        addRenderSinks();
    }

    /**
     * A null argument still creates an empty streamParam, so stop and addRenderSinks get past
     * their null checks. Tracks are merged through addTrack and are not replaced wholesale.
     */
    public void setStreamParam(A4xCommonEntity.MediaStreamParam param) {
        LiveSdkLogger.d("MultiStreamPlayer", "setStreamParam toString:" + (param != null ? param.toString() : "null"));
        if (this.streamParam == null) {
            this.streamParam = new A4xCommonEntity.MediaStreamParam();
        }
        if (param == null)
            return;
        for (A4xCommonEntity.MediaStreamParam.StreamTrack item : param.streams) {
            this.streamParam.addTrack(item);
        }
    }

    /**
     * 启动流
     *
     * @param stream
     */
    public int start(A4xCommonEntity.MediaStreamParam stream) {
        LiveSdkLogger.d("MultiStreamPlayer", "start enter mMainPlayState:" + mainPlayState + ", mSubPlayState:" + subPlayState);
        int err = 1;

        if (stream == null) {
            return 1;
        }

        for (A4xCommonEntity.MediaStreamParam.StreamTrack item : stream.streams) {
            if ("mainView".equals(item.track)) {
                err |= 1 << 1;
            } else if ("subView".equals(item.track)) {
                err |= 1 << 2;
            }
        }

        if (err == 1) {
            return 1;
        }

        // Reads the states before they are updated. Example: with both views at 0, it notifies and
        // returns 1. With the main view at 2 it returns 0, whichever view is being started.
        int result = 0;
        if (mainPlayState != 1 && mainPlayState != 2 &&
            subPlayState != 1 && subPlayState != 2) {
            result = 1;
        }

        switch (err) {
            case 3:
                LiveSdkLogger.d("MultiStreamPlayer", "start mainView mMainPlayState:" + mainPlayState);
                this.updatePlayState(stream.getTrack("mainView").stream, stream.getTrack("mainView").track, 1, 0);
                break;
            case 5:
                LiveSdkLogger.d("MultiStreamPlayer", "start subView mSubPlayState:" + subPlayState);
                this.updatePlayState(stream.getTrack("subView").stream, stream.getTrack("subView").track, 1, 0);
                break;
            case 7:
                LiveSdkLogger.d("MultiStreamPlayer", "start mainView and subView");
                this.updatePlayState(stream.getTrack("mainView").stream, stream.getTrack("mainView").track, 1, 0);
                this.updatePlayState(stream.getTrack("subView").stream, stream.getTrack("subView").track, 1, 0);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 设备是否支持多track播放
     */
    public boolean isMultiTrackCreated() {
        // Checks sn, not liveSn, so support depends on the serial the player was created with.
        return A4xPlayerManager.instance().isSupportMultiTrack(this.sn);
    }

    /**
     * 截图
     *
     * @param listener
     * @param streamId
     * @param viewId mainView 或 subView
     */
    public int screenshot(BitmapCallback listener, String streamId, String viewId) {
        // Returns -1 for a null callback, for an unknown viewId, or when the chosen view has no
        // live render.
        if (listener == null) {
            return -1;
        }

        WeakReference<A4xSurfaceRender> render = null;
        if (viewId.equals("mainView")) {
            render = mainRender;
        } else if (viewId.equals("subView")) {
            render = subRender;
        }

        if (render == null || render.get() == null) {
            // 未设置有效的render
            return -1;
        }
        LiveSdkLogger.d("MultiStreamPlayer", "screenshot track:" + viewId);

        // A scale of 1.0F asks for the frame at full size. The listener removes itself after the
        // first bitmap, and the bitmap arrives later on the render's callback.
        render.get().addFrameListener(new ScreenshotFrameListener(listener, render), 1.0F);
        return 0;
    }

    /**
     * 开始录制，需在对应track播放中时调用
     *
     * @param
     */
    public int startRecord(String filePath, String streamId, String viewId, double videoSpanS, boolean withAudioTrack, ResultCallback callback) {
        LiveSdkLogger.d("MultiStreamPlayer", "startRecord path:" + filePath + ", stream:" + streamId + ", track:" + viewId);
        // Stays -1 when filePath is null or the view is not in state 2 with a track. An
        // unrecognised viewId gives 0, so the callback reports success without starting anything.
        int err = -1;
        if (filePath != null) {
            if (viewId.equals("mainView")) {
                if (mainVideoTrack != null && mainPlayState == 2) {
                    if (mainRecorder == null) {
                        mainRecorder = new MediaFileRecorder();
                    }
                    // The recorder holds the track only weakly and gets the current track each
                    // time, so it follows any replacement made by setVideoTrack.
                    mainRecorder.videoTrackRef = new WeakReference<VideoTrack>(mainVideoTrack);
                    err = mainRecorder.start(filePath, videoSpanS, withAudioTrack);
                } else {
                    LiveSdkLogger.e("MultiStreamPlayer", "startRecord failed, is not live playing now");
                }
            } else if (viewId.equals("subView")) {
                if (subVideoTrack != null && subPlayState == 2) {
                    if (subRecorder == null) {
                        subRecorder = new MediaFileRecorder();
                    }
                    subRecorder.videoTrackRef = new WeakReference<VideoTrack>(subVideoTrack);
                    // The sub view is always recorded without audio, whatever withAudioTrack says.
                    err = subRecorder.start(filePath, videoSpanS, false);
                } else {
                    LiveSdkLogger.e("MultiStreamPlayer", "startRecord failed, is not live playing now");
                }
            } else {
                err = 0;    // 未知track
            }
        }
        // The callback is invoked synchronously, on the calling thread, before the method returns.
        if (callback != null) {
            if (err == 0) {
                callback.onSuccess(err, "");
            }else {
                callback.onError(err, "");
            }
        }
        return err;
    }


    /**
     * 停止录制
     */
    public void stopRecord(ResultCallback callback) {
        // Reports -1 only when neither recorder is running. Otherwise the callback's onSuccess
        // runs once for each recorder stopped, so it runs twice, with each file path, when both
        // views were recording.
        if ((mainRecorder == null || !mainRecorder.recording) &&
                (subRecorder == null || !subRecorder.recording)) {
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }
        if (mainRecorder != null && mainRecorder.recording) {
            mainRecorder.stop();
            if (callback != null) {
                callback.onSuccess(0, mainRecorder.filePath);
            }
        }
        if (subRecorder != null && subRecorder.recording) {
            subRecorder.stop();
            if (callback != null) {
                callback.onSuccess(0, subRecorder.filePath);
            }
        }
    }

    /**
     * Attaches a view only when streamParam lists it, its render is alive and its track exists.
     * This lets it be called after any of those changes, and the call that completes the set is
     * the one that attaches. The first-frame event is enabled before frames start flowing to the
     * render.
     */
    private void addRenderSinks() {
        LiveSdkLogger.d("MultiStreamPlayer", "addRenderInternal, mMainRender:" + this.mainRender + ", mSubRender:" + this.subRender +
                ", mMainVideoTrack:" + this.mainVideoTrack + ", mSubVideoTrack:"+ this.subVideoTrack);
        try {
            if (streamParam == null) {
                return;
            }
            if (streamParam.getTrack("mainView") != null && mainRender != null && mainRender.get() != null && this.mainVideoTrack != null) {
                LiveSdkLogger.d("MultiStreamPlayer", "addRenderInternal add mMainRender");
                mainRender.get().enableFirstFrameRenderEvent(Boolean.TRUE);
                mainVideoTrack.addSink(mainRender.get());
            }
            if (streamParam.getTrack("subView") != null && subRender != null && subRender.get() != null && this.subVideoTrack != null) {
                LiveSdkLogger.d("MultiStreamPlayer", "addRenderInternal add mSubRender");
                subRender.get().enableFirstFrameRenderEvent(Boolean.TRUE);
                subVideoTrack.addSink(subRender.get());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null track or null render is ignored. A failed removal is logged and does not propagate, so
     * callers can tear down without guarding.
     */
    public void removeVideoSink(VideoTrack track, VideoSink render) {
        if (track != null && render != null) {
            try {
                track.removeSink(render);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LiveSdkLogger.e("MultiStreamPlayer", "removeVideoSink failed, e:" + e);
            }
        }
    }

    /**
     * Later rules override earlier ones. Examples: main 2 and sub 0 gives 2; both 1 gives 1; both
     * 3 gives 3; main 2 and sub 8 gives 3, because the 8 rule is checked last. Any other mix falls
     * back to mainPlayState.
     */
    private int combinedPlayState() {
        // 根据主副镜头各自的播放状态，计算综合状态
        int state = mainPlayState;
        if (mainPlayState == 2 || subPlayState == 2) {
            state = 2;
        }

        if (mainPlayState == 1 && subPlayState == 1) {
            state = 1;
        }

        if ((mainPlayState == 3 && subPlayState == 3) || mainPlayState == 8 || subPlayState == 8) {
            state = 3;
        }
        return state;
    }


    /**
     * A one-shot frame listener: it delivers a single bitmap and then takes itself off the render
     * it was added to.
     */
    static final class ScreenshotFrameListener implements EglRenderer.FrameListener {
        final BitmapCallback callback;
        /**
         * A raw WeakReference, so the render it holds is cast back to A4xSurfaceRender when the
         * listener is removed.
         */
        final WeakReference renderRef;

        ScreenshotFrameListener(BitmapCallback callback, WeakReference render) {
            this.callback = callback;
            this.renderRef = render;
        }

        @Override
        public void onFrame(Bitmap bitmap) {
            // The callback runs on whichever thread the render calls onFrame on, before the
            // listener is removed.
            this.callback.onSuccess(0, bitmap);
            // 只截取一帧，用完移除监听
            new Thread(){
                @Override
                public void run() {
                    LiveSdkLogger.d("MultiStreamPlayer", "removeFrameListener");
                    if (renderRef != null && renderRef.get() != null) {
                        ((A4xSurfaceRender) renderRef.get()).removeFrameListener(ScreenshotFrameListener.this);
                    }
                }
            }.start();
        }
    }
}
