// Stand-in for GSYVideoOptionBuilder (com.shuyu:gsyVideoPlayer with the vendor's options, which no registry serves): settings handed to a player.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Options about touch gestures, rotation, caching and the Wi-Fi tip are kept but have no effect without a real player. */
public class GSYVideoOptionBuilder {
    private String url;
    private String videoTitle;
    private String playTag = "";
    private int playPosition = -22;
    private boolean startAfterPrepared = true;
    private boolean lockLand;
    private int enlargeImageRes;
    private int shrinkImageRes;
    private VideoAllCallBack videoAllCallBack;
    private int urlType;
    private boolean supportMagicPix;
    private boolean enableMagicPix;
    private String rtcSessionId;
    private String bxSn;
    private String cameraSn;
    private String traceId;
    private int mode;
    private String cameraModel;
    private String cameraDeriveModel;
    private String cameraFirmwareVersion;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setEnlargeImageRes(int res) {
        this.enlargeImageRes = res;
        return this;
    }

    public GSYVideoOptionBuilder setShrinkImageRes(int res) {
        this.shrinkImageRes = res;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
        return this;
    }

    /**
     * The flag is discarded rather than stored, as in each setter from here to setNeedShowWifiTip;
     * GSYVideoPlayer's own builder keeps these settings and hands them to the player in build.
     */
    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean enable) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean enable) {
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int millis) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        return this;
    }

    // The vendor's options.

    public GSYVideoOptionBuilder setUrlType(int urlType) {
        this.urlType = urlType;
        return this;
    }

    public GSYVideoOptionBuilder setIsSupportMagicPix(boolean support) {
        this.supportMagicPix = support;
        return this;
    }

    public GSYVideoOptionBuilder setIsEnableMagicPix(boolean enable) {
        this.enableMagicPix = enable;
        return this;
    }

    public GSYVideoOptionBuilder setRtcSessionId(String rtcSessionId) {
        this.rtcSessionId = rtcSessionId;
        return this;
    }

    public GSYVideoOptionBuilder setBxSn(String bxSn) {
        this.bxSn = bxSn;
        return this;
    }

    public GSYVideoOptionBuilder setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
        return this;
    }

    public GSYVideoOptionBuilder setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public GSYVideoOptionBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public GSYVideoOptionBuilder setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
        return this;
    }

    public GSYVideoOptionBuilder setCameraDeriveModel(String cameraDeriveModel) {
        this.cameraDeriveModel = cameraDeriveModel;
        return this;
    }

    public GSYVideoOptionBuilder setCameraFirmwareVersion(String cameraFirmwareVersion) {
        this.cameraFirmwareVersion = cameraFirmwareVersion;
        return this;
    }

    /**
     * Only the fields below reach the player, and setUp gets just the url and title, while the
     * library's build also passes the caching and header settings to setUp.
     */
    public void build(GSYBaseVideoPlayer player) {
        player.setVendorParams(rtcSessionId, bxSn, cameraSn, traceId, mode, cameraModel, cameraDeriveModel,
                cameraFirmwareVersion, urlType, supportMagicPix, enableMagicPix);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.setStartAfterPrepared(startAfterPrepared);
        player.setNeedLockFull(lockLand);
        player.setEnlargeImageRes(enlargeImageRes);
        player.setShrinkImageRes(shrinkImageRes);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setUp(url, videoTitle);
    }
}
