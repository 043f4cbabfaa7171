/*
 * Shows a full-screen dialog after a share request succeeds. The message names the admin and
 * email, and the device name is shown in the theme color. One static dialog is reused through
 * getInstance and dropped again in onDismiss. show posts its work to the main thread, builds the
 * dialog's views, binds the confirm button to a ShareDialogClickListener, fills in the message,
 * then shows the dialog. After showing it, show posts an exposure tracking event.
 */
package app.share.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.ui.BaseDialog;
import com.ai.addx.model.response.ShareResponseModels.ShareDeviceInfo;
import com.ai.deviceshareui.R;

import subscriber.ActionSubscriber;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.LogFormatter;

/***
 * 申请管理员分享后 - 成功Dialog
 */
public final class ShareSuccessDialog extends BaseDialog implements DialogInterface.OnDismissListener{
    /**
     * A single shared dialog. onDismiss clears it (when it is still this one), so the next
     * getInstance builds a new dialog for the given context.
     */
    private static ShareSuccessDialog instance;
    private TextView gotItButton;
    private TextView messageView;

    public ShareSuccessDialog(Context context) {
        super(context);
    }

    /**
     * Needs gotItButton to be set, so the dialog must already be created. Each call replaces the
     * button's earlier listener, so only the latest shareInfo and handler get the tap.
     */
    static void bindConfirmClick(ShareDeviceInfo shareInfo, ButtonClickHandler listener, ShareSuccessDialog dialog) {
        dialog.gotItButton.setOnClickListener(new ShareDialogClickListener(shareInfo, listener, dialog));
    }

    /**
     * Builds a dialog only when none is stored. While one exists, the context passed in is
     * ignored, which is why show compares the stored dialog's context with its activity.
     */
    public static ShareSuccessDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareSuccessDialog.class) {
                if (instance == null) {
                    instance = new ShareSuccessDialog(context);
                }
            }
        }
        return instance;
    }

    public static void show(Activity activity, ShareDeviceInfo shareInfo, ButtonClickHandler listener) {
        // The Observable just emits once. subscribeOn(mainThread) makes the dialog work below run
        // on the UI thread, whatever thread show is called from.
        Observable.create((Observable.OnSubscribe<Void>) subscriber -> {
            subscriber.onNext(null);
        }).subscribeOn(AndroidSchedulers.mainThread()).
                subscribe(new ActionSubscriber<Void>() {
                    @Override
                    public void doOnNext(Void aVoid) {
                        ShareSuccessDialog dialog = getInstance(activity);
                        // The views are looked up when the dialog is created (BaseDialog.onCreate)
                        dialog.create();
                        bindConfirmClick(shareInfo,listener,dialog);
                        if (dialog.isShowing()){
                            // A showing dialog that belongs to another activity is dismissed,
                            // and a new one is built and bound for this activity.
                            if (dialog.getContext() != activity) {
                                dialog.dismiss();
                                instance = null;
                                dialog = getInstance(activity);
                                bindConfirmClick(shareInfo,listener,dialog);
                            }
                        }
                        // The message is set on each call, so a reused dialog shows the newest
                        // share info.
                        dialog.setMessage(shareInfo.getAdminName(),shareInfo.getAdminEmail(),shareInfo.getDeviceName());
                        dialog.show();
                        // The event is posted after show(), using the dialog window's decor view,
                        // with the device serial number as device_id.
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("spmB", "home_page");
                        paramMap.put("spmC", "bind_share_wait_dialog_confirm");
                        paramMap.put("device_id", shareInfo.getSerialNumber());
                        Tracker.postTrack(dialog.getWindow().getDecorView(), SpmEventType.EXP, paramMap);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Errors are only printed; no dialog and no tracking event follow.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_request_share_success;
    }

    @Override
    public void initListener() {
        // Dismissing clears the shared instance, unless another has replaced it.
        setOnDismissListener(this);
    }

    @Override
    public void initView() {
        gotItButton = findViewById(R.id.btn_got_it);
        messageView = findViewById(R.id.tv_message);
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The check is on identity. The dismiss callback of a replaced dialog can arrive after
        // show has already stored the new one, and that callback must not clear the replacement.
        if (instance == dialog) instance = null;
    }

    /**
     * Receives the tapped view and the dialog, and has to close the dialog itself if it should
     * close.
     */
    public interface ButtonClickHandler {
        void onClick(View v, Dialog dialog);
    }

    @SuppressLint("StringFormatInvalid")
    public void setMessage(String adminName, String adminEmail, String deviceName) {
        // The string takes the admin name and email as format arguments.
        String successText = getContext().getString(R.string.bind_result_scuess, adminName, adminEmail);
        String deviceText = LogFormatter.wrap(" ", deviceName, " ");
        String check = getContext().getString(R.string.bind_result_scuess_check);
        int color = getContext().getResources().getColor(R.color.theme_color);
        SpannableString message = new SpannableString(LogFormatter.join(successText, deviceText, check));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // only the device name part is highlighted
        int foregroundColorEndIndex = deviceText.length() + successText.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the color.
        message.setSpan(colorSpan, successText.length(), foregroundColorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageView.setText(message);
    }
}
