/*
 * Shows an incoming-call style notification as a borderless dialog pinned to the top of the
 * screen, built from a NotifyBean carried in an Intent. After the first layout pass,
 * onGlobalLayout measures the info block and the no-disturb button, fixes the window height and
 * animates the drawer's top padding; onDrawerAnimationUpdate applies each frame and resizes the
 * window at the ends of the animation. RxBus events link the dialog to the rest of the app: it
 * listens for dismiss and image-refresh events, and reports padding changes and its own dismissal.
 * updateUi also schedules an automatic dismissal, and dismiss cancels that task and drops every
 * RxBus subscription.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper;
import com.ai.guard.vicohome.GiveAMarkHelper;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.AnimatorUpdateDispatcher;
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper;
import com.ai.guard.vicohome.notification.NotifyBean;
import com.ai.guard.vicohome.notification.NotifyHandlerViewModel;
import com.ai.guard.vicohome.notification.NotifyImageTarget;
import com.ai.guard.vicohome.utils.ButtonSelectors;
import com.ai.guard.vicohome.utils.Utils;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;

import androidx.test.internal.runner.SharedHelpers;

import java.util.HashMap;

import unnamed.LogFormat;

public final class PirCallDialog extends BaseDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * One runnable instance is reused so that removeCallbacks in dismiss cancels every delayed
     * post made by updateUi.
     */
    private DialogDismissRunnable dismissTask = new DialogDismissRunnable(this, 0);
    private int pirInfoHeight;
    private int expandedPaddingTop;
    private int collapsedPaddingTop;
    private int expandedHeight;
    private int collapsedHeight;
    private NotifyHandlerViewModel notifyHandlerViewModel;
    private TextView titleView;
    private TextView cameraNameView;
    private ImageView thumbView;
    private RelativeLayout fastNoDisturbBtn;
    private NotifyBean notifyBean;
    /**
     * Set by openDoorbellAndDismiss so that the doorbell screen is opened only once, even if that
     * method runs several times.
     */
    boolean hasDismissed = false;
    private LinearLayout rootLayout;
    private ViewGroup pirInfoLayout;
    private ViewGroup drawerLayout;

    public PirCallDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);
    }

    /**
     * Does nothing for a null intent or one with no bundle. updateUi uses the views found in
     * initView, so those views must exist before a bundle arrives.
     */
    public void handlerIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            notifyBean = bundle.getParcelable("KEY_NOTIFY_BEAN");
            updateUi();
        }
    }

    @Override
    protected final void configureWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setBackground(ButtonSelectors.getRectGraientDrawble(Color.TRANSPARENT, Color.TRANSPARENT,
                Color.TRANSPARENT, DensityUtils.dp2px(8.0f)));
        decorView.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.WHITE);
        window.setAttributes(layoutParams);
        // With NOT_TOUCH_MODAL and NOT_FOCUSABLE, touches outside the window and key focus go to
        // the activity underneath, so that activity stays usable while the banner shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onStop() {
        // The view model comes from a global store rather than from this dialog, so it is cleared
        // by hand when the dialog stops.
        notifyHandlerViewModel.onCleared();
        super.onStop();
    }

    @Override
    public void initListener() {
        ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
        // Posting this event from anywhere, including onBackPressed below, closes the dialog.
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d("PirCallDialog", "EVENT_DISMISS_ACTIVITY_DIALOG");
                dismiss();
            }
        });
        RxBus.getDefault().subscribe(this, "event_refresh_call_image", new RxBus.Callback<NotifyBean>() {
            @Override
            public void onEvent(NotifyBean notifyBean) {
                LogUtils.i("PirCallDialog", notifyBean.getLibrary().getImageUrl());
                // The image is set through a runnable posted to the view, so the work runs on the
                // UI thread whatever thread the event arrives on.
                thumbView.post(new PirCallNotifyImageRunnable(PirCallDialog.this, notifyBean));
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        // Removed on the first call so that the measurements below are taken only once, from the
        // first full layout.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        pirInfoHeight = pirInfoLayout.getMeasuredHeight();
        int margin = ((LinearLayout.LayoutParams)(fastNoDisturbBtn.getLayoutParams())).topMargin;
        int buttonHeight = fastNoDisturbBtn.getMeasuredHeight() + margin;
        // Example: info block 300px and button 80px with a 20px margin give a buttonHeight of 100,
        // an expandedPaddingTop of 200 and a collapsedPaddingTop of 300.
        expandedPaddingTop = pirInfoHeight - buttonHeight;
        collapsedPaddingTop = pirInfoHeight;
        // Continuing: a 500px decor view with a drawer padding of 0 gives an expandedHeight of 700
        // and a collapsedHeight of 800.
        expandedHeight = decorView.getMeasuredHeight() - drawerLayout.getPaddingTop() + expandedPaddingTop;
        collapsedHeight = expandedHeight + buttonHeight;
        drawerLayout.setPaddingRelative(drawerLayout.getPaddingLeft(), expandedPaddingTop,
                drawerLayout.getPaddingRight(), drawerLayout.getPaddingBottom());
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = expandedHeight;
        window.setAttributes(lp);
        final int paddingTop = collapsedPaddingTop;
        // Animates the padding from the expandedPaddingTop just applied to collapsedPaddingTop
        // over 200 ms. The dispatcher is given this dialog and that target value.
        ValueAnimator animator = ValueAnimator.ofInt(drawerLayout.getPaddingTop(), paddingTop)
                .setDuration(200);
        animator.addUpdateListener(new AnimatorUpdateDispatcher(this, paddingTop, 1));
        animator.start();
    }

    @Override
    public void initView() {
        notifyHandlerViewModel = ViewModelUtils.getGlobal(MyApp.getInstance(), NotifyHandlerViewModel.class);
        titleView = findViewById(R.id.tv_title);
        cameraNameView = findViewById(R.id.tv_camera_name);
        thumbView = findViewById(R.id.iv_thumb);
        drawerLayout = findViewById(R.id.ll_drawer_layout);
        fastNoDisturbBtn = findViewById(R.id.rl_fast_no_disturb_btn);
        pirInfoLayout = findViewById(R.id.rl_pir_info);
        rootLayout = findViewById(R.id.ll_root);

        ImageView answer = findViewById(R.id.answer);
        ImageView handUp = findViewById(R.id.handUp);

        // The same listener class is used for all three views, each with a different index.
        fastNoDisturbBtn.setOnClickListener(new PirCallClickListener(this, 0));
        answer.setOnClickListener(new PirCallClickListener(this, 1));
        handUp.setOnClickListener(new PirCallClickListener(this, 2));
        SharedHelpers.postEmptyEvent(RxBus.getDefault(),"EVENT_DISMISS_BYCALLCOME");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pir_call;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    public void updateUi() {
        // Every call posts dismissTask again with the delay from the integer resource, so the
        // dialog closes by itself unless dismiss runs first.
        int delay = getContext().getResources().getInteger(R.integer.pir_call_auto_dismiss_time);
        rootLayout.removeCallbacks(dismissTask);
        rootLayout.postDelayed(dismissTask, delay);
        String title = notifyBean.getContent();
        // The title is only replaced when the content is not empty, so otherwise the layout's own
        // text stays. When content is empty, the block below sends an analytics event with the
        // message identifiers instead.
        if (!SpanUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(notifyBean.getContent())) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("msg_type", notifyBean.getMsgType());
            properties.put("msg_id", notifyBean.getMsgId());
            properties.put("timestamp", notifyBean.getTimestamp());
            properties.put("tenant_id", notifyBean.getTenantId());
            TrackingHelper.INSTANCE.trackCustom("android_push_content_empty_event", properties);
        }
        cameraNameView.setText(notifyBean.getTitle());
        LogUtils.i("PirCallDialog", notifyBean.getLibrary().getImageUrl() + "!");
        loadThumbnail(notifyBean.getLibrary().getImageUrl());
    }

    /**
     * The placeholder is shown first, so a null or empty URL, or a failed load, leaves the
     * placeholder image in place.
     */
    final void loadThumbnail(String url) {
        thumbView.setVisibility(View.VISIBLE);
        thumbView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.pir_doorbell));
        if (url == null || url.isEmpty()) {
            return;
        }
        Glide.with(getContext()).asBitmap().load(url).into(new NotifyImageTarget(notifyBean) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                LogUtils.e("PirCallDialog", "------->fail----->threadname:" + Thread.currentThread().getName());
            }
            @Override
            public void onResourceReady(Bitmap resource) {
                thumbView.setImageBitmap(resource);
            }

        });
    }

    /** A frame of the drawer animation: the drawer's top padding follows the animated value. */
    public static void onHeightUpdate(PirCallDialog dialog, int targetPaddingTop, ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup drawer = dialog.drawerLayout;
        drawer.setPaddingRelative(drawer.getPaddingLeft(), value, drawer.getPaddingRight(), drawer.getPaddingBottom());
    }

    /**
     * Adds how far the drawer padding has moved past expandedPaddingTop to expandedHeight. With
     * the example values, a padding of 300 gives 100 + 700 = 800, which equals collapsedHeight.
     * Before the dialog is shown, it returns a fixed 130.3dp.
     */
    public int getCurrentHeight() {
        if (!isShowing()) {
            return DensityUtils.dp2px(130.3f);
        }
        return drawerLayout.getPaddingTop() - expandedPaddingTop + expandedHeight;
    }

    @Override
    public void onBackPressed() {
        // Closes this dialog through its own RxBus subscription, then passes the back press to the
        // top activity, since this dialog does not take focus.
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        Activity current = Utils.getTopActivityExceptActivityDialog();
        if (current != null) {
            current.onBackPressed();
        }
    }

    /**
     * Players and the doorbell voice are stopped on every call. The hasDismissed flag makes the
     * dismiss and the doorbell screen jump happen only on the first call. The jump uses the device
     * serial number and timestamp from the bean.
     */
    public static void openDoorbellAndDismiss(PirCallDialog dialog) {
        RxBus.getDefault().post("", "event_stop_all_player");
        RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE");
        GiveAMarkHelper.INSTANCE.hideDialog();
        if (!dialog.hasDismissed) {
            dialog.hasDismissed = true;
            dialog.dismiss();
            DoorbellHelper.jumpDoorbellActivity(dialog.getContext(), dialog.notifyBean.getDevice().getSerialNumber(), true, true, dialog.notifyBean.getTimestamp(), "");
        }
    }

    public static void onDrawerAnimationUpdate(PirCallDialog target, int paddingTop, ValueAnimator valueAnimator) {
        int newPaddingTop = (int) valueAnimator.getAnimatedValue();

        LogUtils.d("PirCallDialog", LogFormat.format(newPaddingTop, "newPaddingTop="));

        // The change is computed against the padding still in place, so subscribers get the step
        // for this frame, for example +50 when moving from 200 to 250.
        RxBus.getDefault().post(newPaddingTop - target.drawerLayout.getPaddingTop(), "EVENT_DRAWER_HEIGHT_CHANGED");

        target.drawerLayout.setPaddingRelative(target.drawerLayout.getPaddingLeft(), newPaddingTop,
                target.drawerLayout.getPaddingRight(), target.drawerLayout.getPaddingBottom());
        // Window height is changed only at the ends of the animation. For the forward run started
        // in onGlobalLayout, fraction 0 enlarges the window to collapsedHeight before the padding
        // grows. The first branch fires only when a run finishes at expandedPaddingTop.
        if (newPaddingTop == target.expandedPaddingTop && valueAnimator.getAnimatedFraction() == 1) {
            Window window = target.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = target.expandedHeight;
            window.setAttributes(lp);
        } else if (paddingTop == target.collapsedPaddingTop && valueAnimator.getAnimatedFraction() == 0) {
            Window window = target.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = target.collapsedHeight;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // Cancels any pending automatic dismissal, so a dialog that was already closed is not
        // dismissed again later.
        rootLayout.removeCallbacks(dismissTask);
        RxBus.getDefault().unregister(this);
        SharedHelpers.postEmptyEvent(RxBus.getDefault(),"EVENT_WINDOW_DISMISS");
        drawerLayout.setOnTouchListener(null);
        // Any exception from the base dismiss is logged and not thrown, so callers such as the
        // RxBus callbacks never fail here.
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e("PirCallDialog", e);
        }
    }
}
