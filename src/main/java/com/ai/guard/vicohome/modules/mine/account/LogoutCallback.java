/*
 * Completes logout for AccountSettingActivity once the logout request replies. A negative result
 * or a network error only dismisses the loading dialog and shows a timeout toast, clearing no
 * local state and leaving the confirm dialog open. On success it notifies Flutter, clears
 * notification, preference, cached pictures, account info and cookies, closes both dialogs,
 * releases players and downloads, tracks the event, and restarts at the login screen.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog;

import com.idlefish.flutterboost.FlutterBoost;
import app.download.base.DownloadWindowHelper;
import app.download.base.DownloadWindowManager;
import app.settings.AppPreferences;

import java.util.HashMap;

final class LogoutCallback extends HttpSubscriber<BaseResponse> {
    final AccountSettingActivity activity;
    final CommonCornerDialog confirmDialog;
    final LoadingDialog loadingDialog;

    LogoutCallback(AccountSettingActivity accountSettingActivity, LoadingDialog loadingDialog, CommonCornerDialog commonCornerDialog) {
        this.activity = accountSettingActivity;
        this.loadingDialog = loadingDialog;
        this.confirmDialog = commonCornerDialog;
    }

    @Override
    public void doOnError(Throwable th) {
        super.doOnError(th);
        ToastUtils.showShort(R.string.network_timeout);
        loadingDialog.dismiss();
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        if (baseResponse.getResult() < 0) {
            loadingDialog.dismiss();
            ToastUtils.showShort(R.string.network_timeout);
            return;
        }
        FlutterBoost.instance().sendEventToFlutter("userLogOut", new HashMap());
        // Cancels the notification posted with the fixed id 10241024; the id must match the one
        // used when posting.
        NotificationManagerCompat.from(activity.getContext()).cancel(10241024);
        AppPreferences.getInstance(activity).setAppLinkageShow(Boolean.FALSE);
        DirManager.getInstance().removeCachePics();
        // Local account data and HTTP cookies are dropped here, before the login screen is
        // started.
        AccountManager.getInstance().clearInfo();
        ApiClient.clearAllCookies();
        loadingDialog.dismiss();
        confirmDialog.dismiss();
        LiveManagerInstance.getInstance().releaseAll();
        DownloadWindowManager.getInstance().LogoutStopAndClear();
        // Resets the shared flag so the download window is not shown after logout.
        DownloadWindowHelper.getInstance().needShowWindow = false;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", 0);
        hashMap.put("user_device_id", AppContextHolder.getInstance().getUserDeviceId());
        hashMap.put("user_device_name", AppContextHolder.getInstance().getUserDeviceName());
        TrackingHelper.instance.trackCustom("login_out", hashMap);
        AccountSettingActivity accountSettingActivity = this.activity;
        // Any exception from starting the login screen is swallowed; all cleanup above has already
        // run either way.
        try {
            // open the login screen as a fresh task
            Intent intent = new Intent(accountSettingActivity.getContext(), LoginAndRegisterActivity.class);
            // CLEAR_TASK with NEW_TASK removes the existing back stack, including this settings
            // screen, so Back cannot return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            accountSettingActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
