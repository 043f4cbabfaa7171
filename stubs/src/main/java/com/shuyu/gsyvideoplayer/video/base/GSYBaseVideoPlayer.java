// Stand-in for GSYBaseVideoPlayer (com.shuyu:gsyVideoPlayer with the vendor's fields, which no registry serves): the player view, its controls and fullscreen.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Inflates getLayoutId() and finds GSY's views by their usual id names (start, layout_top,
 * layout_bottom, progress, fullscreen, back, title, lock_screen, surface_container) in the app's
 * resources. Holds the play state and moves the controls with it; fullscreen puts a copy of the
 * player over the activity's content.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int FULLSCREEN_ID = View.generateViewId();

    protected Context mContext;
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected long mSeekOnStart = -1;
    protected String mUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mStartAfterPrepared = true;
    protected VideoAllCallBack mVideoAllCallBack;

    // The vendor's fields: where the video comes from, and MagicPix.
    protected String mRtcSessionId;
    protected String mBxSn;
    protected String mCameraSn;
    protected String mTraceId;
    protected int mMode;
    protected String cameraModel;
    protected String cameraDeriveModel;
    protected String cameraFirmwareVersion;
    /** The url's media type, as the builder's setUrlType gives it. */
    public int type;
    protected boolean isSupportMagicPix;
    protected boolean isEnableMagicPix;
    protected boolean isReminder;
    protected LottieAnimationView mLibraryMagicPix;
    protected ImageView mImageMagicPix;

    // Controls.
    protected View mStartButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mLockScreen;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;

    /** The small player that a fullscreen copy came from. */
    private GSYBaseVideoPlayer smallPlayer;
    private float downX, downY;
    private boolean moved;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        mStartButton = find("start");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mTextureViewContainer = find("surface_container");
        mProgressBar = find("progress");
        mFullscreenButton = find("fullscreen");
        mBackButton = find("back");
        mTitleTextView = find("title");
        mLockScreen = find("lock_screen");
        mLoadingProgressBar = find("loading");
        mBottomProgressBar = find("bottom_progressbar");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(this);
        if (mBackButton != null) mBackButton.setOnClickListener(this);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
            mProgressBar.setOnTouchListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    // ---- what the manager tells

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        if (mStartAfterPrepared) startAfterPrepared();
        else setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void startAfterPrepared() {
        startMediaPlayer();
        setStateAndUi(CURRENT_STATE_PLAYING);
        // The start position is cleared without seeking, so playback begins at the start;
        // GSYVideoPlayer first seeks the player to mSeekOnStart and then clears it.
        if (mSeekOnStart > 0) mSeekOnStart = 0;
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    /** Called when a frame has been drawn on the surface; without decoding, never. */
    public void onSurfaceUpdated(Surface surface) {
    }

    // ---- playing

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
        prepareVideo();
    }

    protected void prepareVideo() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        prepareMediaPlayer(mUrl);
    }

    /** Hands the url to the media player; its prepared event comes back through onPrepared. */
    protected abstract void prepareMediaPlayer(String url);

    protected abstract void startMediaPlayer();

    protected abstract void pauseMediaPlayer();

    public abstract void release();

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            pauseMediaPlayer();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            startMediaPlayer();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
        }
    }

    // ---- state and controls

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) mProgressBar.setProgress(0);
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress(0);
    }

    /**
     * Empty in this stub, so the start button keeps one image; GSYVideoPlayer's standard player
     * swaps it for the play, pause or error image according to mCurrentState.
     */
    protected void updateStartImage() {
    }

    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToClear();

    protected abstract void changeUiToPlayingClear();

    // ---- touches and clicks

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) backFromFull(getContext());
            else startWindowFullscreen(getContext(), true, true);
        } else if (v == mBackButton && mIfCurrentIsFullscreen) {
            backFromFull(getContext());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != mTextureViewContainer) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX), dy = Math.abs(event.getY() - downY);
                if (!moved && mIfCurrentIsFullscreen && Math.max(dx, dy) > 40) {
                    moved = true;
                    touchSurfaceMoveFullLogic(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) onClickUiToggle(event);
                break;
        }
        return true;
    }

    /** A drag on the fullscreen surface: what it may change (position, volume, brightness). */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Brightness is never chosen here, and a mostly vertical drag always means volume; in
        // GSYVideoPlayer a vertical drag on the left half of the screen changes brightness and one
        // on the right half changes volume.
        mChangePosition = absDeltaX >= absDeltaY;
        mChangeVolume = !mChangePosition;
        mBrightness = false;
    }

    /** A tap on the surface shows or hides the controls. */
    protected void onClickUiToggle(MotionEvent e) {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (shown) changeUiToPlayingClear();
            else changeUiToPlayingShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (shown) changeUiToClear();
            else changeUiToPauseShow();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Releasing the seek bar moves no playback in this stub; in GSYVideoPlayer, letting go of the
     * seek bar seeks the player to the chosen position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // ---- fullscreen

    protected int getFullId() {
        return FULLSCREEN_ID;
    }

    public Context getActivityContext() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? c : getContext();
    }

    private ViewGroup contentView(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? ((Activity) c).findViewById(android.R.id.content) : null;
    }

    /** Puts a copy of this player, in fullscreen mode, over the activity's content and hands it the playback. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, unlike GSYVideoPlayer, which hides the action
        // bar and status bar while the fullscreen copy is shown.
        ViewGroup vp = contentView(context);
        if (vp == null) return null;
        View old = vp.findViewById(getFullId());
        if (old != null) vp.removeView(old);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getActivityContext(), true);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        full.setId(getFullId());
        full.smallPlayer = this;
        cloneParams(this, full);
        vp.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.takeOverFrom(this);
        full.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Copies the settings that a fullscreen copy needs. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mStartAfterPrepared = from.mStartAfterPrepared;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mRtcSessionId = from.mRtcSessionId;
        to.mBxSn = from.mBxSn;
        to.mCameraSn = from.mCameraSn;
        to.mTraceId = from.mTraceId;
        to.mMode = from.mMode;
        to.cameraModel = from.cameraModel;
        to.cameraDeriveModel = from.cameraDeriveModel;
        to.cameraFirmwareVersion = from.cameraFirmwareVersion;
        to.type = from.type;
        to.isSupportMagicPix = from.isSupportMagicPix;
        to.isEnableMagicPix = from.isEnableMagicPix;
        to.isReminder = from.isReminder;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mShrinkImageRes = from.mShrinkImageRes;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mCurrentState = from.mCurrentState;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitle);
        if (to.mFullscreenButton != null && to.mShrinkImageRes != 0) to.mFullscreenButton.setImageResource(to.mShrinkImageRes);
    }

    /** Becomes the view that hears the shared media player. */
    protected abstract void takeOverFrom(GSYBaseVideoPlayer other);

    /** Leaves fullscreen: called on the small player, it removes the copy and takes the playback back. */
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    protected void clearFullscreenLayout() {
        ViewGroup vp = contentView(getContext());
        View oldF = vp == null ? null : vp.findViewById(getFullId());
        if (oldF instanceof GSYVideoPlayer) {
            vp.removeView(oldF);
            resolveNormalVideoShow(oldF, vp, (GSYVideoPlayer) oldF);
        }
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
            takeOverFrom(gsyVideoPlayer);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
        setStateAndUi(mCurrentState);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The player that this fullscreen copy was made from (null for a player that is no copy). */
    public GSYBaseVideoPlayer getSmallPlayer() {
        return smallPlayer;
    }

    /** From the fullscreen copy: back to the small player. */
    protected boolean backFromFull(Context context) {
        if (mIfCurrentIsFullscreen && smallPlayer != null) {
            smallPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    // ---- what the option builder sets

    public void setUp(String url, String title) {
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        if (mCurrentState < 0) setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        if (mFullscreenButton != null && res != 0 && !mIfCurrentIsFullscreen) mFullscreenButton.setImageResource(res);
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        if (mFullscreenButton != null && res != 0 && mIfCurrentIsFullscreen) mFullscreenButton.setImageResource(res);
    }

    /** The vendor's source fields and MagicPix settings, from the option builder. */
    public void setVendorParams(String rtcSessionId, String bxSn, String cameraSn, String traceId, int mode,
                                String cameraModel, String cameraDeriveModel, String cameraFirmwareVersion,
                                int urlType, boolean supportMagicPix, boolean enableMagicPix) {
        mRtcSessionId = rtcSessionId;
        mBxSn = bxSn;
        mCameraSn = cameraSn;
        mTraceId = traceId;
        mMode = mode;
        this.cameraModel = cameraModel;
        this.cameraDeriveModel = cameraDeriveModel;
        this.cameraFirmwareVersion = cameraFirmwareVersion;
        type = urlType;
        isSupportMagicPix = supportMagicPix;
        isEnableMagicPix = enableMagicPix;
    }
}
