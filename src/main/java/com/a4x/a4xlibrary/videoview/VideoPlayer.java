/*
 * Extends the standard GSY player with a live-view screen: a zoomable video area, a cover
 * thumbnail, an error page whose layout differs between inline and fullscreen, and a MagicPix
 * brightness toggle. The base class drives playback state through the changeUiTo* hooks, and these
 * set which controls are visible. setViewShowState is overridden so those hooks can show the
 * thumbnail but never hide it. A network listener is added on attach and removed on detach, and a
 * disconnect schedules a PlayerTask ten seconds later unless a connect event cancels it. Once
 * prepared on an IjkMediaPlayer with AI enabled, each decoded frame goes through LightnessAdjuster
 * and is written back to the player.
 */
package com.a4x.a4xlibrary.videoview;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a4x.a4xlibrary.R;
import com.a4x.ai.callback.VideoStreamAlgorithmCallback;
import com.a4x.ai.common.AlgoImageFormat;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetStateChangeHelper;
import com.belvovia.common.utils.NetworkUtil;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CustomLayoutDialog;
import com.ai.addxvideo.addxvideoplay.view.ZoomView;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import transform.ImageTransform;
import app.lightness.LightnessAdjuster;
import app.settings.AppPreferences;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IVideoFrameCallback;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer extends StandardGSYVideoPlayer implements NetStateChangeHelper.NetStateListener, IVideoFrameCallback, ZoomView.OnZoomListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set true when the user taps to toggle controls or starts dragging the seek bar, and reset in
     * changeUiToNormal. While it is false, the buffering UI hides the bottom bar.
     */
    protected boolean userInteracting;
    /**
     * Cover image. It is shown before playback, on completion and in the normal state, and hidden
     * directly in onSurfaceUpdated once frames arrive.
     */
    ImageView thumbImage;
    private ZoomView zoomView;
    private TextView takeTimeText;
    /**
     * Recording-time text. It is reapplied to the label in init and changeUiToNormal and handed to
     * the fullscreen copy in startWindowFullscreen.
     */
    private String takeTime;
    private ImageView backImage;
    private ImageView fullImage;
    /**
     * Holds the inflated error page. showErrorPage replaces its children, and its visibility
     * follows the error and non-error UI states.
     */
    private ViewGroup errorContainer;
    private ImageView zoomIcon;
    /**
     * Reassigned each time an error page is inflated, and null if that layout has no tv_error_tips
     * view.
     */
    private TextView errorTipsText;
    private ProgressBar loadingBar;
    /**
     * Only setSupportClickScaleUp sets this, and only to true. cloneParams copies it to the
     * fullscreen copy, and showNoFullErrorPage uses it to decide whether the zoom icon is visible.
     */
    private boolean supportClickScaleUp;
    /**
     * True while the zoom level is below 2. The zoom icon click reads it to choose between zooming
     * to 2x and returning to 1x.
     */
    private boolean zoomIconOpen = true;
    /**
     * Stored by loadCoverImage so startWindowFullscreen can load the same cover into the
     * fullscreen copy.
     */
    String coverUrl;
    int coverType;
    /**
     * Holds only the delayed disconnect task. removeCallbacksAndMessages(null) therefore cancels a
     * pending task without touching other work.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on first use by showReminderDialog and reused after that.
     */
    CustomLayoutDialog reminderDialog = null;

    // MagicPix 相关
    private IjkMediaPlayer ijkPlayer = null;
    /**
     * Gates the frame pipeline. setAIEnable sets it, and both onVideoFrame and its callback return
     * early while it is false.
     */
    private boolean aiEnabled = false;
    /**
     * Makes sure LightnessAdjuster.init runs once per player, on the first enable.
     */
    private boolean aiInitialized = false;
    /**
     * Last status reported by the frame processor. It is reset to 0 each time AI is switched on or
     * off.
     */
    private int aiResult = 0;
    /**
     * Frame counters used only in the per-frame log lines.
     */
    private int inputFrameCount = 0;
    private int outputFrameCount = 0;

    /**
     * Flips the MagicPix flag, applies it to the native player, then updates the switch icon.
     * KIWIBIT builds use static drawables. Other builds load the Lottie animation and run an
     * animator from 1 to 0 when switching on, and from 0 to 1 when switching off, matching the
     * 0-on/1-off convention of setMagicPixProgress.
     */
    private void toggleMagicPix() {
        isEnableMagicPix = !isEnableMagicPix;
        try {
            // A failure from the player layer is only logged. The flag stays flipped and the icon
            // below still follows the new state.
            setAIEnable(isEnableMagicPix);
        } catch (IllegalStateException e) {
            LogUtils.e("java.lang.IllegalStateException:mpjni native_setVideoProcessEnable: null mp");
        }
        if (AppFuntionHelper.isKIWIBIT()) {
            mLibraryMagicPix.setImageResource(isEnableMagicPix ? R.drawable.brightboost_on: R.drawable.brightboost_off);
        }else {
            // The same open-to-close animation serves both directions; only the animator range
            // differs.
            mLibraryMagicPix.setAnimation(R.raw.live_magicpix_open_to_close);
            ValueAnimator anim;
            if (isEnableMagicPix) {
                anim = ValueAnimator.ofFloat(1.0f, 0.0f);
            } else {
                anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            }
            // The listener receives this player, so each animation frame is applied to this
            // instance's switch.
            anim.addUpdateListener(new MagicPixUpdateListener(this));
            anim.start();
        }
    }

    /** Moves the MagicPix switch animation (0 on, 1 off). */
    void setMagicPixProgress(float progress) {
        mLibraryMagicPix.setProgress(progress);
    }

    /**
     * Shows the switch only when MagicPix is supported and sets its resting state with no
     * animation: progress 0 for on and 1 for off. It also installs the click handler. onPrepared,
     * clearFullscreenLayout and startWindowFullscreen call it so the icon matches the flag after
     * playback starts or after switching between inline and fullscreen.
     */
    private void initMagicPix() {
        Log.d("VideoPlayer", "initMagicPix----->isSupportMagicPix=" + isSupportMagicPix + "------isEnableMagicPix----->" + isEnableMagicPix);
        mLibraryMagicPix.setVisibility(isSupportMagicPix ? VISIBLE : GONE);
        if (AppFuntionHelper.isKIWIBIT()) {
            mLibraryMagicPix.setImageResource(isEnableMagicPix ? R.drawable.brightboost_on: R.drawable.brightboost_off);
        }else {
            if (isEnableMagicPix) {
                mLibraryMagicPix.setProgress(0.0f);
            } else {
                mLibraryMagicPix.setProgress(1.0f);
            }
        }
        mLibraryMagicPix.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder appears only when the preference still asks for it, the device has
                // weak MagicPix support, and the user is switching MagicPix on. Switching it off
                // always toggles directly.
                if (AppPreferences.getInstance(mContext).getMagicPixWeakSupportPop()
                    && AppContextHolder.getInstance().isWeakSuportVideoMagicPix()
                    && !isEnableMagicPix) {
                    showReminderDialog(VideoPlayer.this);
                } else {
                    toggleMagicPix();
                }
            }
        });
    }

    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public VideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected final void init(Context context) {
        // Looks up the custom views after super has inflated the layout. It then sets up centre
        // zoom with this player as listener, tints the loading spinner, and builds the error page
        // that fits the current mode.
        super.init(context);
        errorContainer = (ViewGroup) findViewById(R.id.rl_error_container);
        thumbImage = ((ImageView) findViewById(R.id.thumbImage));
        takeTimeText = (TextView) findViewById(R.id.take_time);
        zoomView = (ZoomView) findViewById(R.id.zoom_view);
        zoomView.setZoomEnable(true);
        zoomView.useCenterZoomStrategy();
        zoomView.setListener(this);
        // takeTime is null unless it was set before this runs. setTakeTime updates the label
        // later.
        takeTimeText.setText(takeTime);
        mLibraryMagicPix = (LottieAnimationView) findViewById(R.id.lottie_magicpix);
        mImageMagicPix = (ImageView) findViewById(R.id.iv_image_magicpix);
        fullImage = (ImageView) findViewById(R.id.image_full);
        backImage = (ImageView) findViewById(R.id.iv_image_back);
        zoomIcon = ((ImageView) findViewById(R.id.zoom_icon));
        zoomIcon.setOnClickListener(this);
        ((ImageView) mStartButton).setImageResource(getStartPlayRes());
        if (thumbImage != null) {
            //加载的占位图
            if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                thumbImage.setVisibility(View.VISIBLE);
            }
        }
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        //获取progressbar的drawable
        Drawable loadingIcon = loadingBar.getIndeterminateDrawable();
        if (loadingIcon != null) {
            // Tints the indeterminate spinner with the theme colour. A null drawable leaves the
            // spinner untouched.
            loadingBar.setIndeterminateDrawable(DrawableUtils.tintDrawable(loadingIcon, getResources().getColor(R.color.theme_color)));
        }
        // Keeps taps on the error page from reaching the video surface and its control toggling
        // underneath.
        errorContainer.setOnTouchListener(new TouchBlocker());
        // Fullscreen players hide the fullscreen button, use a black background and the fullscreen
        // error layout. Inline players get the grey background and the default layout.
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mFullscreenButton, GONE);
            zoomView.setBackgroundResource(R.color.black);
            showErrorPage(R.layout.video_player_full_error_page);
        } else {
            showNoFullErrorPage();
        }
        // Posting defers the task to a later pass of the main loop instead of running it during
        // init.
        AppUtils.mainHandler.post(new PlayerTask(this, 0));
    }

    /**
     * Replaces the error container's content with the given layout and then looks up its controls
     * across the whole player. Each control present gets this player as click listener, and
     * onClick dispatches on the view id. Controls missing from a layout are skipped, so the inline
     * and fullscreen layouts may offer different buttons.
     */
    private void showErrorPage(int layout) {
        errorContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, errorContainer, true);
        ImageView errorFlagImg = (ImageView) findViewById(R.id.iv_error_flag);
        TextView errorBtn = (TextView) findViewById(R.id.tv_error_btn);
        errorTipsText = (TextView) findViewById(R.id.tv_error_tips);
        ImageView errorHelpBtn = (ImageView) findViewById(R.id.iv_error_help);
        ImageView errorExitBtn = (ImageView) findViewById(R.id.iv_error_exit);
        ImageView errorSettingBtn = (ImageView) findViewById(R.id.iv_error_setting);
        if (errorExitBtn != null) {
            errorExitBtn.setOnClickListener(this);
        }
        if (errorBtn != null) {
            errorBtn.setOnClickListener(this);
        }
        if (errorSettingBtn != null) {
            errorSettingBtn.setOnClickListener(this);
        }
        if (errorTipsText != null) {
            errorTipsText.setOnClickListener(this);
        }
        if (errorHelpBtn != null) {
            errorHelpBtn.setOnClickListener(this);
        }
    }

    /**
     * Restores the inline look: the fullscreen button is shown, the zoom icon is visible only if
     * click scale-up is enabled, and the background and error layout are set for the inline
     * player.
     */
    private void showNoFullErrorPage() {
        setViewShowState(mFullscreenButton, VISIBLE);
        setViewShowState(zoomIcon, supportClickScaleUp ? VISIBLE : GONE);
        zoomView.setBackgroundResource(R.color.backgroundGray);
        showErrorPage(R.layout.video_player_no_full_error_default_page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_player;
    }

    public int getStartPlayRes() {
        return R.mipmap.player_start;
    }

    public int getPausePlayRes() {
        return R.mipmap.player_pause;
    }

    public boolean isPreparing() {
        return mCurrentState == CURRENT_STATE_PREPAREING;
    }

    @Override
    protected final void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both players must be VideoPlayer instances, or the casts throw.
        VideoPlayer sf = (VideoPlayer) from;
        VideoPlayer st = (VideoPlayer) to;
        // super does not copy the scale-up setting, so it is copied here. The fullscreen copy
        // builds its own dialog, whose listeners act on that copy.
        st.reminderDialog = null;
        st.supportClickScaleUp = sf.supportClickScaleUp;
    }

    /**
     * 准备video view
     */
    @Override
    public void startPlayLogic() {
        if (NetworkUtil.is4G(MyApp.getInstance().getApplicationContext())
                && AppPreferences.getInstance(getContext()).showNetworkDialog()) {
            AppPreferences.getInstance(getContext()).setShowNetworkDialog(false);
            if (mCurrentState == CURRENT_STATE_PAUSE) {
                mStartButton.performClick();
            }
            ToastUtils.showShort(R.string.pay_attention_data);
        }
        super.startPlayLogic();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the addListener in onAttachedToWindow so a detached player no longer gets
        // network events.
        NetStateChangeHelper.getInstance().removeListener(this);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetStateChangeHelper.getInstance().addListener(this);
        // The cover is shown again on every attach; it stays until the video surface reports a
        // frame.
        thumbImage.setVisibility(VISIBLE);
    }

    @Override
    public void release() {
        super.release();
        // Resets any pinch zoom so the next playback starts unzoomed.
        zoomView.resetZoomWithoutAnim();
    }

    @Override
    protected final void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Returning from fullscreen also resets the zoom so the inline view is not left magnified.
        zoomView.resetZoomWithoutAnim();
    }

    @Override
    public void startAfterPrepared() {
        // Once playback starts, both control bars are shown. The title appears only in fullscreen.
        super.startAfterPrepared();
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : View.GONE);
    }

    /**
     * 设置是否可以点击切换full/small模式
     *
     * @param canChange 点击可以切换
     */
    public void setSupportClickScaleUp(boolean canChange) {
        // Passing false changes nothing: the flag and icon keep whatever state they had.
        if (canChange) {
            this.supportClickScaleUp = canChange;
            zoomIcon.setVisibility(VISIBLE);
        }

    }

    // 设置待机画面UI是否显示
    public void setCoverUiInvisiable(final Context context) {
        // Clears the preparing UI, then shows either the fullscreen button (inline) or the back
        // button (fullscreen) and wires click handlers to both. The MagicPix image follows the
        // support flag.
        changeUiToPrepareingClear();
        if (mIfCurrentIsFullscreen) {
            fullImage.setVisibility(GONE);
            backImage.setVisibility(VISIBLE);
        } else {
            fullImage.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
        }
        mImageMagicPix.setVisibility(isSupportMagicPix ? VISIBLE : GONE);
        fullImage.setOnClickListener(new ActionClickListener(0, this, context));
        backImage.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected int getFullId() {
        return super.getFullId();
    }

    @Override
    protected final void hideAllWidget() {
        // Hides both control bars but shows the thin bottom progress bar. onTouch calls this for
        // multi-finger gestures.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /**
     * 滑动改变声音大小
     */
    @Override
    protected final void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // super computes the gesture first, and these flags are then cleared so a drag on the
        // surface never seeks, changes volume or changes brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    protected final void onClickUiToggle(MotionEvent e) {
        // In locked fullscreen a tap only reveals the lock button. The controls are not toggled
        // and userInteracting stays unchanged.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userInteracting = true;
        super.onClickUiToggle(e);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hidden with setVisibility directly, because setViewShowState ignores requests to hide
        // the thumbnail.
        if (thumbImage != null && thumbImage.getVisibility() == VISIBLE) {
            thumbImage.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (thumbImage != null) {
            // After playback finishes, the cover is shown again over the last frame.
            thumbImage.setVisibility(VISIBLE);
        }
        LogUtils.d(getPlayTag(), "onComplete");
    }

    @Override
    public void onAutoCompletion() {
        // Puts the player back into an idle-looking state with both bars, the start button and the
        // cover visible and the spinner hidden. updateStartImage then shows the play icon because
        // the state is no longer playing.
        super.onAutoCompletion();
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        if (thumbImage != null) {
            thumbImage.setVisibility(VISIBLE);
        }
        updateStartImage();
    }

    @Override
    protected final void updateStartImage() {
        ImageView startButton = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(getPausePlayRes());
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            // error时，不要显示播放按钮
        } else {
            startButton.setImageResource(getStartPlayRes());
        }
    }

    @Override
    protected final void changeUiToPreparingShow() {
        // When type is 2, the preparing UI is left as it is.
        if (type == 2) {
            return;
        }
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(thumbImage, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(errorContainer, GONE);
    }

    @Override
    protected final void changeUiToPlayingShow() {
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(thumbImage, INVISIBLE);
        setViewShowState(errorContainer, GONE);
        updateStartImage();
    }

    @Override
    protected final void changeUiToPlayingBufferingShow() {
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(thumbImage, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(errorContainer, GONE);
        // The bottom bar is shown above and then hidden again here unless the user has touched the
        // player, so buffering alone does not bring up the controls.
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    @Override
    protected final void changeUiToPauseShow() {
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(thumbImage, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button appears on pause only in fullscreen and only when locking is needed.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        setViewShowState(errorContainer, GONE);
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected final void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(thumbImage, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected final void changeUiToError() {
        // After the base error UI, the bottom bar is hidden and the error page is shown. Its text
        // is set in onError.
        super.changeUiToError();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(errorContainer, VISIBLE);
    }

    @Override
    protected final void changeUiToNormal() {
        setViewShowState(mTitleTextView, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(thumbImage, VISIBLE);
        setViewShowState(errorContainer, INVISIBLE);
        // Clears the progress, resets the interaction flag so the next buffering hides the
        // controls again, and restores the take-time text.
        mProgressBar.setProgress(0);
        updateStartImage();
        userInteracting = false;
        takeTimeText.setText(takeTime);
    }

    @Override
    protected final void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    protected final void setViewShowState(View view, int visibility) {
        // Hiding requests for the thumbnail are dropped. The changeUiTo* calls that pass INVISIBLE
        // for it leave it as it is, and only direct setVisibility calls hide it.
        if (view == thumbImage && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onBackFullscreen() {
        // Leaving fullscreen puts the inline error layout and control visibility back.
        super.onBackFullscreen();
        showNoFullErrorPage();
    }

    @Override
    protected final void clearFullscreenLayout() {
        // Besides the error layout, this reapplies the MagicPix icon state and click handler to
        // this player after the fullscreen layout is cleared.
        super.clearFullscreenLayout();
        showNoFullErrorPage();
        initMagicPix();
    }

    @Override
    protected final void resetProgressAndTime() {
        // With a positive start seek position, the reset is skipped so the progress and time are
        // not zeroed before that seek.
        if (mSeekOnStart <= 0)
            super.resetProgressAndTime();
    }

    public void videoResume() {
        // Besides the base resume, this calls start on the shared video manager directly.
        super.onVideoResume();
        GSYVideoManager.instance().start();
    }


    /**
     * The shared manager is paused only while playing, and any exception is logged. The UI always
     * moves to the pause state, whatever the player state was.
     */
    public void videoPause() {
        super.onVideoPause();
        if(this.isInPlayingState()) {
            try {
                GSYVideoManager.instance().pause();
            } catch (Exception e) {
                LogUtils.e("VideoPlayer", "error pase video", e);
            }
        }
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    @Override
    public void onError(int what, int extra) {
        // After the base handler, the error code picks the tip text. Each listed code has its own
        // message, and any other code gets the generic message.
        super.onError(what, extra);
        boolean netConnected = NetworkUtil.isConnected(MyApp.getInstance().getApplicationContext());
        if (!netConnected && errorTipsText == null) {
            return;
        }
        switch (what) {
            case -99970: {
                // This message comes from the configurable resource lookup in GlobalSwap, not a
                // plain string id.
                errorTipsText.setText(GlobalSwap.instance.resConfig(R.string.device_no_access).configDevice());
                break;
            }
            case -99960: {
                errorTipsText.setText(R.string.camera_not_activated);
                break;
            }
            case -99950: {
                errorTipsText.setText(R.string.error_2002);
                break;
            }
            case -99980: {
                errorTipsText.setText(R.string.error_no_net);
                break;
            }
            case -99990: {
                errorTipsText.setText(R.string.network_timeout);
                break;
            }
            default:
                errorTipsText.setText(R.string.other_error_with_code);

        }
    }

    public static void showNoNetworkError(VideoPlayer videoPlayer) {
        // Acts only while playing. The state change comes first so the error page is shown, then
        // the tip text is set. errorTipsText must be non-null here.
        if (videoPlayer.mCurrentState == CURRENT_STATE_PLAYING) {
            videoPlayer.setStateAndUi(CURRENT_STATE_ERROR);
            videoPlayer.errorTipsText.setText(R.string.error_no_net);
        }
    }

    @Override
    public void onNetConnected(int type) {
        LogUtils.d("VideoPlayer", "onNetConnected  type : " + type);
        if (type == 2) {
            mainHandler.removeCallbacksAndMessages(null);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                AppPreferences.getInstance(getContext()).setShowNetworkDialog(false);
                if (mCurrentState == CURRENT_STATE_PAUSE) {
                    mStartButton.performClick();
                }
                ToastUtils.showShort(R.string.pay_attention_data);
            }
        } else if (type == 1) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onNetDisconnected() {
        LogUtils.d("VideoPlayer", "onNetDisconnected");
        // Any earlier pending task is dropped first, so repeated disconnects restart the delay.
        // PlayerTask(this, 1) runs after 1000 * 10 = 10000 ms unless a connect event cancels it.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new PlayerTask(this, 1), 1000 * 10);
    }

    @Override
    public void onClick(View v) {
        // super handles the base controls first. The ids below come from the error page and the
        // zoom icon.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_error_setting) {
            ToastUtils.showShort("设置");

        } else if (id == R.id.iv_error_exit) {
            // The error page exit button leaves fullscreen.
            backFromFull(getContext());
        } else if (id == R.id.iv_error_help) {
            ToastUtils.showShort("帮助");

        } else if (id == R.id.tv_error_btn) {
            // The error page button prepares the video again.
            prepareVideo();
        } else if (id == R.id.tv_error_tips) {

        } else if (id == R.id.zoom_icon) {
            // zoomIconOpen true (zoom below 2) zooms to 2x; false returns to 1x. onZoomStarted
            // then updates the icon and the flag.
            zoomView.centerSmoothZoomTo(!zoomIconOpen ? 1.0f : 2.0f);
        }
    }

    /**
     * Sizes the player to the largest 16:9 box that fits the landscape screen. Example: a
     * 1080x2400 screen gives max 2400 and min 1080. Since 2400/1080 ≈ 2.22 > 1.78, the width
     * becomes 1080 * 16/9 = 1920 and the height stays 1080. On a 1200x1600 screen, 1.33 < 1.78, so
     * the height becomes 1600 / (16/9) = 900 and the width stays 1600.
     */
    private void setFullScreenRatio16_9(VideoPlayer videoPlayer) {
        ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
        int height = DensityUtils.getScreenHeight(getContext());
        int width = DensityUtils.getScreenWidth(getContext());
        int max = Math.max(height, width);
        int min = Math.min(height, width);
        layoutParams.width = max;
        layoutParams.height = min;
        // 全屏播放时修改VideoPlayer比例
        float ratio = 16 / 9f;
        if (max / (float) min > ratio) {
            layoutParams.width = (int) (min * ratio);
        } else {
            layoutParams.height = (int) (max / ratio);
        }
        videoPlayer.setLayoutParams(layoutParams);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // super builds the fullscreen copy. cloneParams does not carry take time, cover or
        // MagicPix UI state, so they are applied to the copy here.
        VideoPlayer videoPlayer = (VideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        if (videoPlayer != null) {
            videoPlayer.setTakeTime(takeTime);
            videoPlayer.loadCoverImage(coverUrl, coverType);
            videoPlayer.initMagicPix();
        }
        // This original player also switches its own error page to the fullscreen layout.
        // onBackFullscreen and clearFullscreenLayout restore the inline one.
        setViewShowState(mFullscreenButton, View.GONE);
        zoomView.setBackgroundResource(R.color.black);
        showErrorPage(R.layout.video_player_full_error_page);
        return videoPlayer;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return super.getGSYVideoManager();
    }

    static void showReminderDialog(VideoPlayer videoPlayer) {
        // The dialog is built once per player and reused on later calls. cloneParams does not
        // pass it to the fullscreen copy, so each player has its own instance.
        if (videoPlayer.reminderDialog == null) {
            videoPlayer.reminderDialog = new CustomLayoutDialog.Builder(videoPlayer.getActivityContext()).layout(com.ai.addxbase.R.layout.dialog_common_reminder_tips).click(R.id.right, new ReminderClickListener(videoPlayer, 0))
                    .click(R.id.left, new ReminderClickListener(videoPlayer, 1))
                    .click(R.id.ll_checkbox, new ReminderClickListener(videoPlayer, 2)).show();
        }
        videoPlayer.reminderDialog.show();
    }

    // 关闭提醒弹窗并保存“不再提醒”的选择
    public static void dismissReminderDialog(VideoPlayer videoPlayer, Dialog dialog) {
        // The choice is stored inverted. Example: with "don't remind" ticked, isReminder is true,
        // so the preference becomes false and later taps toggle MagicPix without the dialog.
        AppPreferences.getInstance(videoPlayer.mContext).setMagicPixWeakSupportPop(!videoPlayer.isReminder);
        dialog.dismiss();
    }

    // 切换“不再提醒”勾选状态
    public static void toggleReminderCheckbox(VideoPlayer videoPlayer, View view) {
        // Flips the flag and swaps the checkbox icon inside the given dialog view. Nothing is
        // saved until the dialog is dismissed or confirmed.
        videoPlayer.isReminder = !videoPlayer.isReminder;
        ((ImageView) view.findViewById(R.id.iv_checkbox))
                .setImageResource(videoPlayer.isReminder ? com.base.resmodule.R.mipmap.library_item_checked : com.base.resmodule.R.mipmap.library_item_unchecked);
    }

    // 确认提醒弹窗后切换 MagicPix
    public static void confirmReminderDialog(VideoPlayer videoPlayer, Dialog dialog) {
        // Saves the "don't remind" choice the same way as dismissReminderDialog, then performs the
        // toggle the dialog held back.
        dialog.dismiss();
        AppPreferences.getInstance(videoPlayer.mContext).setMagicPixWeakSupportPop(!videoPlayer.isReminder);
        videoPlayer.toggleMagicPix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-finger touches are consumed here and hide the controls, so super never sees them;
        // a one-finger touch on the progress view goes on to the seek bar.
        if (event.getPointerCount() >= 2) {
            hideAllWidget();
            return true;
        }
        // A single-finger touch is passed to the base class for the normal tap and seek handling.
        return super.onTouch(v, event);
    }

    @Override
    public void onZoomStarted(float zoom, float pivotX, float pivotY) {
        // 2.0 is the threshold. Below it, the icon offers zooming in; at or above it, the icon
        // offers returning to 1x. The icon is replaced only when the side of the threshold
        // changes.
        if (zoom < 2.0f) {
            if (!zoomIconOpen) {
                zoomIconOpen = true;
                zoomIcon.setImageResource(R.drawable.open_full_screen);
            }
        } else {
            if (zoomIconOpen) {
                zoomIconOpen = false;
                zoomIcon.setImageResource(R.drawable.close_full_screen);
            }
        }
    }

    @Override
    public void onZooming(float zoom, float pivotX, float pivotY) {

    }

    @Override
    public void onZoomEnded(float zoom, float pivotX, float pivotY) {
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        // The value is always stored, but the label is updated only once the view exists.
        this.takeTime = takeTime;
        if (takeTimeText != null) {
            takeTimeText.setText(takeTime);
        }
    }

    public void loadCoverImage(String coverUrl, int coverType) {
        // A null or empty URL returns at once and keeps the previous cover and stored URL.
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        this.coverUrl = coverUrl;
        this.coverType = coverType;
        this.thumbImage.setVisibility(View.VISIBLE);
        // The cover is loaded through ImageTransform, given the MagicPix support flag.
        Glide.with(getContext()).load(coverUrl).transform(new ImageTransform(isSupportMagicPix)).into(this.thumbImage);
    }

    public void clickPlayBtn() {
        clickStartIcon();
    }

    @Override
    public void onPrepared() {
        // After the base preparation, the Ijk backend is captured so MagicPix can reach it.
        super.onPrepared();

        // 获取 IjkMediaPlayer
        IMediaPlayer mediaPlayer = getGSYVideoManager().getPlayer().getMediaPlayer();
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ijkPlayer = (IjkMediaPlayer) mediaPlayer;
            
            // 初始化 AI 配置
            aiEnabled = isEnableMagicPix;
            Log.e("VideoPlayer", "onPrepared()-----------> enable = " + aiEnabled);
            setAIEnable(aiEnabled); // 这里会设置 ijkPlayer.setVideoProcessEnable(aiEnabled)

            // Refreshes the switch now that the player exists.
            initMagicPix();

            // 设置一些设备参数到 player
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rtc_session_id", mRtcSessionId);
            // The player takes identifiers set elsewhere on this player as string options in the
            // player category.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "bx_sn", mBxSn);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "camera_sn", mCameraSn);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "trace_id", mTraceId);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mode", mMode);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "camera_model", cameraModel);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "camera_derive_model", cameraDeriveModel);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "camera_firmware_version", cameraFirmwareVersion);
        } else {
            // Non-Ijk backends clear the reference, so setAIEnable and the frame callbacks make no
            // native calls.
            ijkPlayer = null;
        }
    }

    /**
     * Resets the last result and records the flag. If a player exists, native video processing is
     * switched on or off and this object is registered as the frame callback only while enabled.
     * LightnessAdjuster is loaded from the app assets the first time AI is enabled, even before a
     * player exists. onPrepared calls this again so the flag reaches the player.
     */
    public void setAIEnable(boolean enable) {
        if (ijkPlayer == null) {
            Log.e("VideoPlayer", "setAIEnable: " + enable + " ijk is null");
        } else {
            Log.d("VideoPlayer", "setAIEnable: " + enable + " ijk " + ijkPlayer);
        }

        aiResult = 0;
        aiEnabled = enable;
        if (ijkPlayer != null) {
            Log.d("VideoPlayer", "setVideoProcessEnable: " + aiEnabled);
            ijkPlayer.setVideoProcessEnable(aiEnabled);
            if (aiEnabled) {
                ijkPlayer.setOnVideoFrameCallback(this);
            } else {
                ijkPlayer.setOnVideoFrameCallback(null);
            }
        }
        if (aiEnabled && !aiInitialized) {
            AssetManager assetManager = getContext().getAssets();
            LightnessAdjuster.init(assetManager);
            aiInitialized = true;
        }
    }

    public boolean getAIEnable() {
        return aiEnabled;
    }

    public int getAIResult() {
        return aiResult;
    }

    @Override
    public void onVideoFrame(int width, int height, byte[] buffer) {
        long now = System.currentTimeMillis();
        if (!aiEnabled) {
            Log.e("VideoPlayer", "ai_enable is false");
            return;
        }
        if (ijkPlayer == null) {
            Log.e("VideoPlayer", "ijk is null");
            return;
        }

        inputFrameCount++;
        
        // RGBA to RGB: 去掉 alpha 通道 (4 bytes -> 3 bytes)
        byte[] rgbBuffer = new byte[width * height * 3];
        int j = 0;
        for (int i = 0; i < rgbBuffer.length && j < buffer.length; i += 3, j += 4) {
            rgbBuffer[i] = buffer[j];
            rgbBuffer[i + 1] = buffer[j + 1];
            rgbBuffer[i + 2] = buffer[j + 2];
        }

        LightnessAdjuster.adjustmentCore.processVideoStream(rgbBuffer, width, height, new VideoStreamAlgorithmCallback() {
            @Override
            public void onVideoStreamProcessed(byte[] buffer, int w, int h, int result) {
                // The same checks are repeated here, so a result is dropped if AI was turned off
                // or the player was cleared while the frame was being processed.
                long now = System.currentTimeMillis();
                outputFrameCount++;
                if (!aiEnabled) {
                    Log.e("VideoPlayer", "ai_enable is false");
                    return;
                }
                if (ijkPlayer == null) {
                    Log.e("VideoPlayer", "ijk is null");
                    return;
                }
                // The status is kept for getAIResult even when the frame is not used.
                aiResult = result;
                if (result >= 0) {
                    // RGB to RGBA: 添加 alpha 通道 (3 bytes -> 4 bytes)
                    byte[] rgbaBuffer = new byte[w * h * 4];
                    int k = 0;
                    for (int i = 0; i < rgbaBuffer.length && k < buffer.length; i += 4, k += 3) {
                        rgbaBuffer[i] = buffer[k];
                        rgbaBuffer[i + 1] = buffer[k + 1];
                        rgbaBuffer[i + 2] = buffer[k + 2];
                        rgbaBuffer[i + 3] = 0; // alpha
                    }
                    ijkPlayer.putVideoFrame(w, h, rgbaBuffer);
                } else {
                    // On a negative status, an empty frame is written instead of pixel data.
                    ijkPlayer.putVideoFrame(0, 0, null);
                }
                Log.d("VideoPlayer", "output " + outputFrameCount + " " + w + "x" + h + " spand: " + (System.currentTimeMillis() - now) + " status: " + result);
            }
        }, "ikjplayer", AlgoImageFormat.RGB, AlgoImageFormat.RGB);
        // The timing covers only conversion and handing off, measured from this method's own
        // start.
        Log.d("VideoPlayer", "input  " + inputFrameCount + " " + width + "x" + height + " spand: " + (System.currentTimeMillis() - now));
    }
}
