/*
 * A RecyclerView adapter that shows a camera's saved preset positions as thumbnails with names,
 * and appends an "add" placeholder item while the user is an admin with fewer than five points.
 * Tapping an item takes one of three paths. The placeholder starts a screenshot, then a naming
 * dialog, then a request through the player to save the point. A normal item rotates the camera to
 * the point's coordinate, or deletes the point while delete mode is on. Server changes arrive
 * through RockerControlManager's onChange and are filtered by the device's serial number.
 * setPlayer and setBean must be called before items are tapped or onChange arrives, and most
 * outcomes are sent as analytics events.
 */
package com.ai.addxvideo.addxvideoplay;

import com.facebook.drawee.backends.pipeline.Fresco;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.a4x.player.BitmapCallback;
import com.a4x.player.ResultCallback;
import com.belvovia.common.utils.BitmapBlurUtil;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ScreenUtils;
import com.belvovia.common.utils.TextLengthUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxvideo.R;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预设位置recyclerView适配器，
 * 注意：adapter只是列表中显示的数据，server中实际的数据需要通过RockerControlManager获取
 */
public class PreLocationAdapter extends BaseQuickAdapter<PreLocationResponse.PointData.PreLocationPoint, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, RockerControlManager.PreLocationListener {
    /**
     * The screenshot is compressed and written here before the naming dialog opens; the field is
     * static, so every adapter instance writes to the same file.
     */
    public static String tempImagePath = DirManager.getInstance().getRootPath() + "prepostion_temp.jpg";
    /**
     * Receives the raw server list from onChange, without the add placeholder.
     */
    private final PreLocationDataListener dataListener;
    /**
     * Set just before a delete request is sent and cleared in both of its callbacks; while it is
     * true, further delete taps are ignored.
     */
    boolean deleteInProgress = false; // 是否正在删除预设位置，防止重复删除
    /**
     * When true, convert draws the delete badge and onItemClick deletes instead of rotating;
     * changing it does not rebind rows already on screen.
     */
    private boolean preDeletePositionMode = false;
    /**
     * Used for screenshots, adding and deleting, and to read the full-screen state for analytics;
     * must be set before any item is tapped.
     */
    private AddxVideoCallback player;
    /**
     * Dereferenced by onChange and onItemClick without a null check, so setBean must come first.
     */
    private DeviceBean device;
    private BgMode bgMode = BgMode.BG_TEXT;

    /**
     * Registers the adapter as its own item click listener, so all taps go through onItemClick.
     */
    public PreLocationAdapter(@Nullable List<PreLocationResponse.PointData.PreLocationPoint> data, PreLocationDataListener preLocationDataListener) {
        super(R.layout.item_pre_location, data);
        setOnItemClickListener(this);
        this.dataListener = preLocationDataListener;
    }

    /**
     * Returns a new list with a placeholder appended only for admins with fewer than five entries;
     * otherwise the same list instance is returned. Example: admin with 3 points gives 4 items,
     * the last with isAddItem; 5 points or a non-admin gives the input unchanged. The input is
     * expected to hold no placeholder already.
     */
    public static List<PreLocationResponse.PointData.PreLocationPoint> adapterListerForAddItem(DeviceBean device, List<PreLocationResponse.PointData.PreLocationPoint> data) {
        if (device.isAdmin() && data.size() < 5) {
            List<PreLocationResponse.PointData.PreLocationPoint> temp = new ArrayList<>();
            temp.addAll(data);
            PreLocationResponse.PointData.PreLocationPoint point = new PreLocationResponse.PointData.PreLocationPoint();
            point.isAddItem = true;
            temp.add(point);
            return temp;
        }
        return data;
    }

    @Override
    public void onChange(String serialNumber, List<PreLocationResponse.PointData.PreLocationPoint> points) {
        // Updates for other cameras are ignored.
        if (serialNumber.equals(device.serialNumber)) {
            // The list shown gets the placeholder, while the listener below receives the
            // unmodified server points.
            setNewData(adapterListerForAddItem(device, points));
            dataListener.getData(points);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters so the manager stops delivering onChange to an adapter that is no longer
        // attached.
        RockerControlManager.getInstance().removePrelocationListener(this);
    }

    @Override
    public int addFooterView(View view, int index, int orientation) {
        int position = super.addFooterView(view, index, orientation);
        // INVISIBLE keeps the footer's space once five real points exist; visibility is set only
        // when the footer is added, not on later list changes.
        view.setVisibility(isMaxCount() ? View.INVISIBLE : View.VISIBLE);
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public interface PreLocationDataListener {
        void getData(List<PreLocationResponse.PointData.PreLocationPoint> serverPoints);
    }

    /**
     * For real items, BG shows tv_location_name and BG_TEXT shows tv_location_name_full; the
     * placeholder follows the same split.
     */
    public enum BgMode {
        BG,
        BG_TEXT
    }

    @Override
    protected final void convert(BaseViewHolder baseHolder, PreLocationResponse.PointData.PreLocationPoint point) {
        boolean is_add_item = point.isAddItem;
        if (!is_add_item) {
            baseHolder.setGone(R.id.tv_location_name, bgMode == BgMode.BG_TEXT);
            baseHolder.setGone(R.id.tv_location_name_full, bgMode == BgMode.BG);
            // Resource id 0 clears both the image and the background, so the badge disappears
            // outside delete mode.
            baseHolder.setImageResource(R.id.iv_delete, preDeletePositionMode ? R.mipmap.pre_location_delete : 0);
            baseHolder.setBackgroundRes(R.id.iv_delete, preDeletePositionMode ? R.drawable.white_round_bg_alpha_80 : 0);
            SimpleDraweeView imageView = baseHolder.getView(R.id.item_location);
            // Passing the old controller lets Fresco reuse it for a recycled view; tap-to-retry
            // reloads a failed thumbnail on tap.
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(point.thumbnailUrl)
                    .setTapToRetryEnabled(true)
                    .setOldController(imageView.getController())
                    .build());
            baseHolder.setText(R.id.tv_location_name, point.rotationPointName);
            baseHolder.setText(R.id.tv_location_name_full, point.rotationPointName);
        } else {
            // In BG mode the placeholder shows the theme selector image without the add icon; in
            // BG_TEXT mode it shows a gray box with the add icon.
            boolean isBgMode = bgMode != BgMode.BG_TEXT;
            baseHolder.setGone(R.id.tv_location_name, !isBgMode);
            baseHolder.setGone(R.id.tv_location_name_full, isBgMode);
            baseHolder.setImageResource(R.id.item_location, isBgMode ? R.drawable.common_selector_theme_bg : R.drawable.bg_gray_corners_8);
            baseHolder.setBackgroundRes(R.id.iv_delete, 0);
            baseHolder.setImageResource(R.id.iv_delete, isBgMode ? 0 : R.mipmap.pre_location_add);
            baseHolder.setText(R.id.tv_location_name, R.string.pre_position_add);
            baseHolder.setText(R.id.tv_location_name_full, R.string.pre_position_add);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d(TAG, "onItemClick");
        // -1 is RecyclerView.NO_POSITION, reported when the row is no longer bound to an item.
        if (position == -1) {
            return;
        }

        // The placeholder is checked first, so it opens the add flow even in delete mode and is
        // never deleted.
        if (mData.get(position).isAddItem) {
            startAddPreLocation(player, device);
        } else if (preDeletePositionMode) {
            deleteServerLocation(device, position);
        } else {
            PreLocationResponse.PointData.PreLocationPoint location = mData.get(position);
            // A point without a coordinate cannot be rotated to, so the tap is dropped and no
            // event is reported.
            if (TextUtils.isEmpty(location.coordinate)) return;
            RockerControlManager.getInstance().onRotateToProLocation(mContext, device, location.coordinate);
            int locationId = location.presetId;
            HashMap<String, Object> eventSegmentation = AnalyticsFacade.BackEndTracking.get().getSegmentation(AnalyticsFacade.BackEndTracking.ReportEventType.PRE_LOCATION_CLICK);
            eventSegmentation.put("live_player_way", player != null && player.isFullScreen() ? "fullScreen" : "halfScreen");
            eventSegmentation.put("property_save_point_id", "" + locationId);
            AnalyticsFacade.BackEndTracking.get().reportEvent(eventSegmentation);
        }
    }

    /**
     * 开始添加预设位置，先请求截图功能，然后弹框
     *
     * @param player 视频player管理类
     */
    public void startAddPreLocation(AddxVideoCallback player, DeviceBean device) {
        // 添加时判断是否已达到5个，进行相应提示
        if (isMaxCount()) {
            // Five real points is the limit; the placeholder is not counted.
            ToastUtils.showShort(R.string.pre_location_max_5);
            // 报告预设相关的事件
            reportPreLocationEvent(player.isFullScreen(), false, "more than 5");
            return;
        }
        // The screenshot arrives asynchronously; ScreenshotCallback moves to the main thread,
        // saves the image and opens the dialog.
        player.getScreenShotPicture(new ScreenshotCallback(this, player, device));
    }

    /**
     * 弹出添加预设位置的弹框
     *
     * @param player 视频player管理类
     * @param device 设备实例
     * @param bitmap 视频截图
     */
    final void showAddPreLocationDialog(AddxVideoCallback player, DeviceBean device, Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        @SuppressLint("InflateParams") final View view = View.inflate(this.mContext, R.layout.dialog_add_pre_location, null);

        final boolean isVertical = ScreenUtils.isPortrait(AppContextHolder.getInstance().getmContext());

        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        // The cancel listener fires on the back key or an outside touch, not on dismiss(), so the
        // cancel button reports its own event.
        alertDialog.setOnCancelListener(new CancelClickListener(this, player));
        //取消
        TextView cancelBt = (TextView) view.findViewById(R.id.tv_cancel);
        //确认
        TextView addBt = (TextView) view.findViewById(R.id.tv_confirm);
        final TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(R.id.text_input_edit_text_pre_location);

        // Caps the length of the location name while the user types.
        textInputEditText.addTextChangedListener(new LocationNameLimitWatcher(textInputEditText));

        final ImageView imageView = (ImageView) view.findViewById(R.id.sdv_location_icon);
        // The screenshot is shown as the background of the preview image in the dialog.
        Drawable drawable = new BitmapDrawable(bitmap);
        imageView.setBackground(drawable);

        cancelBt.setOnClickListener(v -> cancelDialog(this, alertDialog, player));
        addBt.setOnClickListener(new ConfirmClickListener(this, textInputEditText, addBt, player, bitmap, device, alertDialog));

        // The window is sized after show(), once the dialog window exists with its content set.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            //消除边距
            window.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (isVertical) {
                // Portrait: five sixths of the screen width, divided first as integers; for
                // example 1080 / 6 * 5 = 900.
                layoutParams.width = ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getmContext()) / 6 * 5;
                window.setAttributes(layoutParams);
            } else {
                // Landscape: two thirds of the screen height; for example 1080 / 3 * 2 = 720.
                layoutParams.width = ScreenUtils.getScreenHeight(AppContextHolder.getInstance().getmContext()) / 3 * 2;
                window.setAttributes(layoutParams);
            }
        }
    }


    /** The add-location dialog was cancelled (back key or a touch outside it). */
    static void cancelAddDialog(PreLocationAdapter adapter, AddxVideoCallback player) {
        // Reports a failed add with a cancel reason.
        reportPreLocationEvent(player.isFullScreen(), false, "cancel by user:");
    }

    /** The cancel button of the add-location dialog. */
    public static void cancelDialog(PreLocationAdapter adapter, AlertDialog alertDialog, AddxVideoCallback player) {
        // dismiss() does not fire the OnCancelListener, so this path reports only once.
        alertDialog.dismiss();
        reportPreLocationEvent(player.isFullScreen(), false, "cancel by user:");
    }

    /** The confirm button of the add-location dialog: the camera saves its position under the name. */
    static void confirmAddLocation(PreLocationAdapter adapter, TextInputEditText textInputEditText, TextView addBt,
                                   AddxVideoCallback player, Bitmap bitmap, DeviceBean device, AlertDialog alertDialog) {
        //请求参数添加预设位置
        if (TextUtils.isEmpty(textInputEditText.getText())) {
            // An empty name falls back to the default preset name string.
            textInputEditText.setText(R.string.preset_location);
        }
        // Disabled right away so a second tap cannot send a second add request.
        addBt.setEnabled(false);
        String locationName = textInputEditText.getText().toString();
        String serialNumber = device.serialNumber;

        // Only a WebrtcPlayerWrap player is sent the add request; any other player gets a toast
        // and a failure event instead.
        if (player.getAddxPlayer() instanceof WebrtcPlayerWrap) {
            player.getAddxPlayer().addPreLocationPoint(locationName, bitmap, new AddPointCallback(adapter, player, serialNumber));
        } else {
            // 报告预设相关的事件
            ToastUtils.showShort(R.string.failed_to_add_location);
            String exceptMessage = "get_point_failure_from_camera:iAddxPlayer is not WebRtc";
            reportPreLocationEvent(player.isFullScreen(), false, exceptMessage);
        }
        // The dialog closes in both branches, before the asynchronous add result arrives.
        alertDialog.dismiss();
        // 全屏时关闭弹框后重新隐藏导航栏
        if (adapter.player.isFullScreen()) {
            ((View) adapter.player).post(() -> adapter.player.hideNav());
        }
    }

    /**
     * Overload that ignores the adapter and delegates to the static reporter.
     */
    static void reportPreLocationEvent(PreLocationAdapter adapter, boolean isFullPlayer, boolean result, String reason) {
        reportPreLocationEvent(isFullPlayer, result, reason);
    }

    /**
     * 删除服务器保存的预设位置，每次成功删除一个就弹出一个toast提示，然后和界面同步
     *
     * @param bean     设备实例
     * @param position recycler中的位置
     */
    public void deleteServerLocation(DeviceBean bean, int position) {
        // Only one delete may be in flight at a time.
        if (deleteInProgress) return;
        deleteInProgress = true;
        // The id and a copy of the list are taken before remove(position), so a failure can
        // restore the full earlier list, placeholder included.
        final int savePointId = mData.get(position).presetId;
        final List<PreLocationResponse.PointData.PreLocationPoint> snapshot = new ArrayList<>(mData);
        // A negative resultCode arriving in onSuccess is handled like an error: the list is
        // restored and a failure is reported.
        player.getAddxPlayer().deletePreLocationPoint(savePointId, new ResultCallback() {
            @Override
            public void onSuccess(int resultCode, String responseMsg) {
                deleteInProgress = false;
                if (resultCode < 0) {
                    restoreLocations(snapshot);
                    reportLocationResult(PreLocationAdapter.this, player != null && player.isFullScreen(), false, StringHelpers.concat("server_delete_failure:response=", responseMsg));
                    return;
                }
                ToastUtils.showShort(R.string.position_deleted);
                // The manager's stored points for this serial number drop the deleted id.
                RockerControlManager.getInstance().removeProLocationData(bean.serialNumber, savePointId);
                reportLocationResult(PreLocationAdapter.this, player != null && player.isFullScreen(), true, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                deleteInProgress = false;
                LogUtils.e(TAG, "删除预设位置失败", errorMsg);
                restoreLocations(snapshot);
                reportLocationResult(PreLocationAdapter.this, player != null && player.isFullScreen(), false, StringHelpers.concat("server_delete_failure:exception=", errorMsg));
            }
        });
        // The row is removed at once; a failed delete puts the earlier list back with a toast.
        remove(position);
        // 确保列表末尾有添加项
        if (mData.size() == 0) {
            // After the removal, a placeholder is appended if the list is empty or its last item
            // is a real point. Example: five real points and no placeholder; deleting one leaves
            // four, so a placeholder is added at index 4.
            PreLocationResponse.PointData.PreLocationPoint point = new PreLocationResponse.PointData.PreLocationPoint();
            point.isAddItem = true;
            mData.add(point);
            notifyItemRangeInserted(mData.size() - 1, 1);
        } else if (!mData.get(mData.size() - 1).isAddItem) {
            PreLocationResponse.PointData.PreLocationPoint point = new PreLocationResponse.PointData.PreLocationPoint();
            point.isAddItem = true;
            mData.add(point);
            notifyItemRangeInserted(mData.size() - 1, 1);
        }
    }

    /**
     * The toast is shown at once; the list reset is posted to the main looper because the delete
     * callbacks may arrive on another thread.
     */
    private void restoreLocations(List<PreLocationResponse.PointData.PreLocationPoint> snapshot) {
        ToastUtils.showShort(R.string.failed_to_delete_and_try);
        new Handler(Looper.getMainLooper()).post(() -> setNewData(snapshot));
    }

    /**
     * Takes effect at the next bind; no notify is sent.
     */
    public void setBgMode(BgMode bgMode) {
        this.bgMode = bgMode;
    }

    /**
     * 根据当前是否在编辑模式来进行是否显示删除按钮
     */
    public void setPreDeletePositionMode(boolean mode) {
        preDeletePositionMode = mode;
    }

    public boolean getPreDeletePositionMode() {
        return preDeletePositionMode;
    }

    public void setPlayer(AddxVideoCallback player) {
        this.player = player;
    }

    public void setBean(DeviceBean bean) {
        this.device = bean;
    }

    /**
     * True when the shown list already holds five real points.
     */
    public boolean isMaxCount() {
        return isMaxCount(mData);
    }

    /**
     * Counts only entries that are not the placeholder; null counts as not full. Example: 4 points
     * plus the placeholder gives 4, so false; 5 points give true.
     */
    public boolean isMaxCount(List<PreLocationResponse.PointData.PreLocationPoint> point) {
        if (point == null) {
            return false;
        }
        int count = 0;
        // 判断是否已经达到 5 个
        for (PreLocationResponse.PointData.PreLocationPoint location : point) {
            if (!location.isAddItem) {
                count++;
            }
        }
        int MAX_LOCATION = 5;
        return count >= MAX_LOCATION;
    }

    /**
     * 获取视频截图, 进行弹框添加预设位置
     */
    static final class ScreenshotCallback implements BitmapCallback {
        /**
         * Holds the adapter, player and device until the frame arrives.
         */
        final PreLocationAdapter adapter;

        final AddxVideoCallback player;
        final DeviceBean bean;

        ScreenshotCallback(PreLocationAdapter adapter, AddxVideoCallback player, DeviceBean device) {
            this.adapter = adapter;
            this.player = player;
            bean = device;
        }

        @Override
        public void onSuccess(int code, Bitmap bitmap) {
            // Posted to the main looper because the dialog and toasts need the UI thread.
            new Handler(Looper.getMainLooper()).post(new SaveBitmapTask(bitmap));
        }

        @Override
        public void onError(int code, String msg) {
        }

        final class SaveBitmapTask implements Runnable {
            final Bitmap bitmap;

            SaveBitmapTask(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @SuppressLint("CheckResult")
            @Override
            public void run() {
                try {
                    // A null frame ends the add flow with a toast and a failure event.
                    if (bitmap == null) {
                        ToastUtils.showShort(R.string.failed_to_add_location);
                        // 报告预设相关的事件
                        reportPreLocationEvent(player.isFullScreen(), false, "shot bitmap=null");
                    } else {
                        LogUtils.d(TAG, "saveAndCompressBitmap--------begin");
                        // Writes a copy scaled to 320x180 at tempImagePath; the full bitmap still
                        // goes to the dialog preview.
                        BitmapBlurUtil.saveAndCompressBitmap(bitmap, 320.0F, 180.0F, tempImagePath);
                        LogUtils.d(TAG, "showAddPreLocationDialog--------begin");
                        adapter.showAddPreLocationDialog(player, bean, bitmap);
                        LogUtils.d(TAG, "showAddPreLocationDialog--------end");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.failed_to_add_location);
                    // 报告预设相关的事件
                    reportPreLocationEvent(player.isFullScreen(), false, StringHelpers.appendException(e, new StringBuilder("shot bitmap exception:")));
                }
            }
        }
    }

    /**
     * Trims the name field and keeps the cursor at its end.
     */
    private static final class LocationNameLimitWatcher implements TextWatcher {
        private final TextInputEditText v;

        public LocationNameLimitWatcher(TextInputEditText textInputEditText) {
            this.v = textInputEditText;
        }

        //在输入框内容被改变之后出发
        @Override
        public void afterTextChanged(Editable s) {
            //只是修改中文汉字，构成长度
            int maxLengthByte = 18;
            // Only text longer than 9 characters (18 / 2) is passed to TextLengthUtils.handleText
            // with a budget of 18; shorter text is left as typed. Example: 12 typed characters
            // give handleText(text, 18).
            if (s.length() > maxLengthByte / 2) {
                //先移除监听器 Note: 防止onTextChanged方法递归
                this.v.removeTextChangedListener(this);

                String prefix = this.v.getText().toString();

                // Setting text here would call afterTextChanged again if the listener were still
                // attached.
                this.v.setText(TextLengthUtils.handleText(prefix, maxLengthByte));

                // 保证光标在尾部
                Selection.setSelection(this.v.getText(), this.v.getText().length());

                // 添加监听器
                this.v.addTextChangedListener(this);
            }
        }

        //在输入框内容发生变化前触发
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        //在输入框内容发生变化时触发
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * 上报预设位置操作的结果
     */
    static void reportLocationResult(PreLocationAdapter adapter, boolean isFullPlayer, boolean result, String reason) {
        // Sends a LOCATION_RESULT event; error_msg is added only when a reason is given.
        HashMap<String, Object> eventSegmentation = AnalyticsFacade.BackEndTracking.get().getSegmentation(AnalyticsFacade.BackEndTracking.ReportEventType.LOCATION_RESULT);
        eventSegmentation.put("live_player_way", isFullPlayer ? "fullScreen" : "halfScreen");
        eventSegmentation.put("result", result);
        if (reason != null) {
            eventSegmentation.put("error_msg", reason);
        }
        AnalyticsFacade.BackEndTracking.get().reportEvent(eventSegmentation);
    }

    static void reportPreLocationEvent(boolean isFullPlayer, boolean result, String reason) {
        // Sends a PRE_LOCATION_EVENT event with the player mode and result; error_msg is added
        // only when a reason is given.
        HashMap<String, Object> eventSegmentation = AnalyticsFacade.BackEndTracking.get().getSegmentation(AnalyticsFacade.BackEndTracking.ReportEventType.PRE_LOCATION_EVENT);
        eventSegmentation.put("live_player_way", isFullPlayer ? "fullScreen" : "halfScreen");
        eventSegmentation.put("result", result);
        if (reason != null) {
            eventSegmentation.put("error_msg", reason);
        }
        AnalyticsFacade.BackEndTracking.get().reportEvent(eventSegmentation);
    }
}
