/*
 * Shows pending device-share requests one at a time and sends the owner's accept or reject
 * decision to DeviceShareCore. Requests queue in an insertion-ordered map keyed by share id;
 * show() binds the oldest, and each successful decision removes it and binds the next or dismisses
 * when none remain. getInstance hands out one shared dialog that onDismiss clears. Tracker events
 * carry the share id as a SHA-256 hash.
 */
package com.ai.deviceshareui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.DrawableUtils;
import com.belvovia.common.utils.EncryptUtils;
import com.belvovia.common.utils.DensityUtils;
import com.ai.addx.model.response.ShareResponseModels;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;
import com.ai.devicesharecore.DeviceShareCore;
import com.ai.deviceshareui.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class HandlerShareRequestDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private TextView userEmailText;
    private TextView userNameText;
    private TextView deviceNameText;
    private TextView permissionText;
    private TextView rejectButton;
    private ImageView closeButton;
    private TextView acceptButton;
    /**
     * Shared dialog, set on the first getInstance call and reset to null in onDismiss.
     */
    private static HandlerShareRequestDialog instance;
    /**
     * Keyed by share id; LinkedHashMap keeps arrival order, so the first key is the oldest pending
     * request, and re-adding an existing share id replaces its value but keeps its position.
     */
    private LinkedHashMap<String, ShareResponseModels.ShareDeviceInfo> dataMap = new LinkedHashMap<String, ShareResponseModels.ShareDeviceInfo>();
    /**
     * The request currently shown, and the one that accept, reject and removeHandlerBean act on.
     */
    private ShareResponseModels.ShareDeviceInfo currHandlerBean;
    private DialogInterface.OnClickListener onCloseListener;

    public HandlerShareRequestDialog(@NonNull Context context) {
        super(context);
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // code such as the dismiss after the last request.
        setCancelable(false);
    }

    /**
     * The Context from the first call is the one the dialog keeps; later calls return that dialog
     * and ignore their argument until onDismiss clears it.
     */
    public static HandlerShareRequestDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (HandlerShareRequestDialog.class) {
                if (instance == null) {
                    instance = new HandlerShareRequestDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty lists are ignored; each entry is stored under its share id, so a request
     * delivered twice is queued once.
     */
    public synchronized void addNewData(List<ShareResponseModels.ShareDeviceInfo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ShareResponseModels.ShareDeviceInfo beanBase = data.get(i);
            dataMap.put(beanBase.getShareId(), beanBase);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Replaces the window background with a transparent drawable, so only the layout itself is
     * visible.
     */
    @Override
    protected final void initWindow() {
        super.initWindow();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            int color = Color.TRANSPARENT;
            Drawable backgroundDrawable = DrawableUtils.getRectGraientDrawble(color, color, color, DensityUtils.dp2px(8.0F));
            decorView.setBackground(backgroundDrawable);
        }
    }

    private synchronized void bindCurrentRequest() {
        if (dataMap == null) return;
        // Only the first key is read before the loop breaks; with an empty map currHandlerBean
        // keeps whatever it held before.
        Iterator<String> iterator = dataMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            currHandlerBean = dataMap.get(next);
            break;
        }
        if (currHandlerBean == null) return;
        String deviceName = currHandlerBean.getDeviceName();
        deviceNameText.setText(deviceName);
        String targetEmail = currHandlerBean.getTargetEmail();
        userEmailText.setText(targetEmail);
        String targetName = currHandlerBean.getTargetName();
        userNameText.setText(targetName);

        // The permission line is the same for every request: the live-feed and playback strings
        // joined by a comma, not data from the request.
        String liveFeedStr = getContext().getString(R.string.live_feed);
        String playBackVideoStr = getContext().getString(R.string.playback_video);
        StringBuilder sb = new StringBuilder();
        sb.append(liveFeedStr);
        sb.append(",");
        sb.append(playBackVideoStr);
        permissionText.setText(sb.toString());
    }

    private void postApprovalStart(int status) {
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("sn", currHandlerBean.getSerialNumber());
        objectHashMap.put("share_id", EncryptUtils.encryptSHA256ToString(currHandlerBean.getShareId()));
        objectHashMap.put("status", status);
        Tracker.postSelfEventTrack("bind_share_approval_start", objectHashMap);
    }

    /**
     * Static, but reads the request from the given dialog, so it reports whichever request is
     * current when the callback runs.
     */
    private static void postApprovalResult(HandlerShareRequestDialog requestDialog, int code, String msg) {
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("sn", requestDialog.currHandlerBean.getSerialNumber());
        objectHashMap.put("share_id", EncryptUtils.encryptSHA256ToString(requestDialog.currHandlerBean.getShareId()));
        objectHashMap.put("result_code", code);
        objectHashMap.put("result_msg", msg);
        Tracker.postSelfEventTrack("bind_share_approval_result", objectHashMap);
    }


    /**
     * Tracks the start, then submits the decision with the current request's id, target id and
     * share id; the outcome arrives through the callback below.
     */
    final synchronized void submitHandleResult(int result) {
        postApprovalStart(result);
        DeviceShareCore.getInstance().handleShareDeviceInfo(currHandlerBean.getId(),
                currHandlerBean.getTargetId(), result, currHandlerBean.getShareId(), new ResultCallback3<Object>() {
                    @Override
                    public void onSuccess(int code, @NonNull String message, @Nullable Object data) {
                        postApprovalResult(HandlerShareRequestDialog.this, code, message);
                        ToastUtils.showShort(R.string.handler_success);
                        // Removes the handled request by share id; with three queued, accepting
                        // the first leaves two and the next oldest is bound, while handling the
                        // last empties the map and dismisses.
                        if (!dataMap.isEmpty()) {
                            dataMap.remove(currHandlerBean.getShareId());
                        }
                        if (dataMap.isEmpty()) {
                            dismiss();
                            return;
                        }
                        bindCurrentRequest();
                    }

                    @Override
                    public void onError(int code, @Nullable String errorMsg) {
                        postApprovalResult(HandlerShareRequestDialog.this, code, errorMsg);
                        if (code == -3012) {//已失效
                            ToastUtils.showShort(R.string.request_expired);
                        } else {
                            // Any code other than -3012 is formatted into the generic error string
                            // so the user sees it.
                            ToastUtils.showShort(getContext().getString(R.string.other_error_with_code, code));
                        }
                    }
                });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_handler_share_request;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    public ShareResponseModels.ShareDeviceInfo getCurrHandlerBean() {
        return currHandlerBean;
    }

    /**
     * Returns the live map rather than a copy, so changes by callers affect which request is shown
     * next.
     */
    public LinkedHashMap<String, ShareResponseModels.ShareDeviceInfo> getDataMap() {
        return dataMap;
    }

    @Override
    public void initView() {
        userEmailText = findViewById(R.id.tv_user_email);
        userNameText = findViewById(R.id.tv_user_name);
        deviceNameText = findViewById(R.id.tv_device_name);
        permissionText = findViewById(R.id.tv_permission);
        acceptButton = findViewById(R.id.btn_accept);
        closeButton = findViewById(R.id.btn_close);
        rejectButton = findViewById(R.id.btn_reject);
        TextView textView = findViewById(R.id.top_camera);
        String configDevice = GlobalSwap.INSTANCE.resConfig(R.string.device_name, getContext()).configDevice();
        textView.setText(configDevice);
    }

    @Override
    public void initListener() {
        // Registering this as the dismiss listener is what clears the shared instance when the
        // dialog closes.
        setOnDismissListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    @Override
    public void show() {
        // Nothing is shown while no request is queued, which also keeps the tracking below from
        // running without a request.
        if (dataMap == null || dataMap.isEmpty()) return;
        // The views are looked up when the dialog is created (BaseDialog.onCreate)
        create();
        // Binds the oldest request before showing, so the dialog first appears with its details
        // filled in.
        bindCurrentRequest();
        super.show();
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("spmB", "home_page");
        objectHashMap.put("spmC", "bind_share_approval_dialog_confirm");
        objectHashMap.put("device_id", currHandlerBean.getSerialNumber());
        objectHashMap.put("share_id", EncryptUtils.encryptSHA256ToString(currHandlerBean.getShareId()));
        Tracker.postTrack(getWindow().getDecorView(), SpmEventType.EXP, objectHashMap);
    }

    private void trackConfirmClick(String clickType) {
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("spmB", "home_page");
        objectHashMap.put("spmC", "bind_share_approval_dialog_confirm_click");
        objectHashMap.put("click_type", clickType);
        objectHashMap.put("device_id", currHandlerBean.getSerialNumber());
        objectHashMap.put("share_id", EncryptUtils.encryptSHA256ToString(currHandlerBean.getShareId()));
        Tracker.postTrack(getWindow().getDecorView(), SpmEventType.CLK, objectHashMap);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the shared instance makes the next getInstance build a new dialog with a new,
        // empty map.
        instance = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_accept) {
            trackConfirmClick("accept");
            // 0 accepts the share request
            submitHandleResult(0);
        } else if (id == R.id.btn_close) {
            // The close button's id is passed as the which argument; the dialog is not dismissed
            // here, so closing depends on the listener.
            int i = R.id.btn_close;
            if (onCloseListener != null) {
                onCloseListener.onClick(this, i);
            }
        } else if (id == R.id.btn_reject) {
            trackConfirmClick("reject");
            // -1 rejects the share request
            submitHandleResult(-1);
        }
    }


    /**
     * Drops the current request from the queue and returns it, or null when the queue is empty;
     * unlike a successful submit, it neither rebinds nor dismisses.
     */
    public ShareResponseModels.ShareDeviceInfo removeHandlerBean() {
        if (!dataMap.isEmpty()) {
            return dataMap.remove(currHandlerBean.getShareId());
        }
        return null;
    }

    public DialogInterface.OnClickListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(DialogInterface.OnClickListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
}
