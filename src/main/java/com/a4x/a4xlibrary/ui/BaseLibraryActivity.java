/*
 * Base screen for browsing a list of recorded events with a video player and a bottom bar of
 * share, delete, download and mark actions. initData binds the four action views and onPrepare
 * then makes this activity their click listener, so initData must run first. onPause stores the
 * player's state in resumeAction, and onResume reads it to restart playback and then clears it.
 * showAlarmConfirmDialog leads to sendAlarm, which sends an alarm request for the first record's
 * serial number.
 */
package com.a4x.a4xlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.a4x.a4xlibrary.videoview.VideoPlayer;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.GlobalSwap;
import com.a4x.a4xlibrary.ui.OrientationListener;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;

import app.download.base.DownloadWindowHelper;
import subscriber.ActionSubscriber;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

/**
 * Libray对应的Activity
 */
public abstract class BaseLibraryActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Starting value of currentPosition, which is sent back to the caller in the result intent.
     */
    public static final int DEFAULT_POSITION = 0;
    String TAG = "BaseLibraryActivity";
    /**
     * Alarm methods return early when this is null or empty, and sendAlarm reads only its first
     * entry.
     */
    List<RecordEventBean> records;
    /**
     * Returned as the CURRENT_POSITION extra when a result is set.
     */
    int currentPosition = DEFAULT_POSITION;
    /**
     * When true, no result intent is set here.
     */
    boolean skipResult;
    // 1: player was preparing on pause, 2: player was playing on pause
    int resumeAction = 0;
    TextView shareView, deleteView, downloadView, markView;
    VideoPlayer videoPlayer;
    /**
     * Dismissed before each new dialog is built and on pause, so at most one alarm dialog is
     * tracked at a time.
     */
    CommonCornerDialog alarmDialog;
    boolean isAlarmChecked;
    OrientationListener helper;

    @Override
    public String getToolBarTitle() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing listener rather than creating a second one.
        if (helper == null) {
            helper = new OrientationListener(this);
        }
    }


    @Override
    protected final void initData() {
        shareView = findViewById(R.id.tv_share);
        deleteView = findViewById(R.id.tv_delete);
        downloadView = findViewById(R.id.tv_download);
        markView = findViewById(R.id.tv_mark);
        // In home guard mode the view cl_ gets a white background and all four labels turn
        // color_333333.
        if (AppFuntionHelper.Companion.isHomeGuard()) {
            findViewById(R.id.cl_).setBackgroundColor(getResources().getColor(R.color.white));
            shareView.setTextColor(getResources().getColor(R.color.color_333333));
            deleteView.setTextColor(getResources().getColor(R.color.color_333333));
            downloadView.setTextColor(getResources().getColor(R.color.color_333333));
            markView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    @Override
    protected void onPrepare() {
        // Needs the views assigned in initData, otherwise these calls throw a
        // NullPointerException.
        downloadView.setOnClickListener(this);
        markView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds from the download helper and releases every GSY player, so no playback outlives
        // the activity.
        DownloadWindowHelper.getInstance().unbindHolder(this);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (alarmDialog != null) alarmDialog.dismiss();
        // A player of type 2 is skipped both here and in onResume, so resumeAction is never set
        // for it.
        if (videoPlayer == null || videoPlayer.type == 2) {
            return;
        }
        // Preparing is checked first and records 1. If the player is neither preparing nor
        // playing, resumeAction keeps its earlier value.
        if (videoPlayer.isPreparing()) {
            resumeAction = 1;
        } else {
            if (GSYVideoManager.instance().isPlaying()) {
                resumeAction = 2;
            }
        }
        videoPlayer.videoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While offline the player is not resumed and resumeAction is not cleared, so a later
        // resume with a connection can still act on it.
        if (NetworkUtils.isConnected(this)) {
            if (videoPlayer != null && videoPlayer.type != 2) {
                LogUtils.d(TAG, "gallery===onResume=====Playing");
                videoPlayer.onVideoResume();
                // 1 restarts the play logic, 2 goes through clickPlayBtn, and 0 leaves the player
                // paused.
                if (resumeAction == 1) {
                    videoPlayer.startPlayLogic();
                } else if (resumeAction == 2) {
                    videoPlayer.clickPlayBtn();
                }
                // Cleared so that a resume with no new pause does not restart playback a second
                // time.
                resumeAction = 0;
            }
        } else {
            ToastUtils.showShort(R.string.failed_to_get_information_and_try);
        }
    }

    public void showAlarmConfirmDialog() {
        if (alarmDialog != null) alarmDialog.dismiss();
        // No dialog is shown without records, because the alarm needs a serial number from the
        // first record.
        if (isListEmpty(records)) {
            return;
        }
        alarmDialog = new CommonCornerDialog(this.getContext());
        // Only the right button has a listener here, and it calls sendAlarm.
        alarmDialog.setRightClickListener(view -> sendAlarm());
        alarmDialog.setLeftText(R.string.cancel);
        alarmDialog.setRightText(R.string.yes);
        alarmDialog.setTitleText(R.string.sure_to_turn_alarm_on);
        alarmDialog.setMessage(GlobalSwap.instance.resConfig(R.string.do_alarm_tips).configDevice());
        alarmDialog.show();
    }

    final void sendAlarm() {
        if (isListEmpty(records)) return;
        showLoadingDialog();
        // For records [A, B], the alarm goes to A's serial number whatever currentPosition is.
        ApiClient.getInstance().doAlarm(records.get(0).getSerialNumber(), new ActionSubscriber<BaseResponse>() {

            @Override
            public void doOnNext(BaseResponse response) {
                dismissLoadingDialog();
                if (alarmDialog != null && alarmDialog.isShowing()) {
                    alarmDialog.dismiss();
                }
                // A negative result code counts as failure, and zero or above counts as success.
                if (response.getResult() < 0) {
                    ToastUtils.showShort(R.string.sent_alarm_failed);
                    return;
                }
                ToastUtils.showShort(R.string.sent_alarm_successfully);
            }

            @Override
            public void doOnError(Throwable t) {
                // On error the dialogs are closed and a failure toast is shown.
                dismissLoadingDialog();
                if (alarmDialog != null && alarmDialog.isShowing()) {
                    alarmDialog.dismiss();
                }
                ToastUtils.showShort(R.string.sent_alarm_failed);
            }
        });
    }

    /**
     * Null and empty lists are treated alike, so callers need no separate null check.
     */
    static boolean isListEmpty(List sources) {
        return sources == null || sources.isEmpty();
    }

    interface ResultCallback {
        void callback(boolean isDownloaded, Object obj);
    }

    @Override
    protected final boolean isPaymentFreeActivity() {
        LogUtils.d(TAG, "gallery=========onBack====isFullState:" + GSYVideoManager.isFullState(this) + "====isPlaying:" + GSYVideoManager.instance().isPlaying());
        // In full screen the call leaves full screen and returns true without setting any result.
        if (GSYVideoManager.isFullState(this)) {
            if (videoPlayer != null) {
                GSYVideoManager.backFromWindowFull(this);
            } else {
                LogUtils.d(TAG, "gallery=========onBack===mCurrentVideoPlayer == null");
            }
            return true;
        }
        // Outside full screen the current position is reported with RESULT_OK unless skipResult is
        // set, and false is returned.
        if (!skipResult) {
            Intent intent = new Intent();
            intent.putExtra("CURRENT_POSITION", currentPosition);
            setResult(RESULT_OK, intent);
        }
        return false;
    }


}
