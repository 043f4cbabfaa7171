/*
 * Shows a motion-alert banner pinned to the top of the screen for the NotifyBean carried in an
 * intent bundle. handlerIntent stores the bean and updateUi fills in the texts and thumbnail, then
 * restarts an auto-dismiss timer. A confirmed tap on the detail area either opens the event player
 * directly or asks the shared NotifyHandlerViewModel for the library record. The state observer
 * registered in initListener then chooses between the player and live view. An upward, mostly
 * vertical swipe closes the banner, and dismiss cancels the timer, the observer and the bus
 * subscriptions. initView must run before initListener and updateUi, because both use the views
 * and view model it binds.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.test.internal.runner.SharedHelpers;

import com.a4x.a4xlibrary.model.response.RecordBean;
import com.a4x.a4xlibrary.ui.LibraryEventPlayActivity;
import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PreferenceStore;
import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addxbase.util.TimeUtils;
import com.ai.guard.vicohome.GiveAMarkHelper;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper;
import com.ai.guard.vicohome.notification.AlarmParamsKt;
import com.ai.guard.vicohome.notification.NotifyBean;
import com.ai.guard.vicohome.notification.NotifyHandlerViewModel;
import com.ai.guard.vicohome.notification.NotifyImageTarget;
import com.ai.guard.vicohome.notification.PirNotificationManager;
import com.belvovia.common.utils.DrawableUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Optional;

public final class PirDialog extends BaseDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set only by handlerIntent, and it must be set before updateUi or any click path reads it.
     */
    private NotifyBean notifyBean;
    private TextView titleText;
    private TextView subtitleText;
    private TextView cameraNameText;
    private TextView timeText;
    private ImageView thumbImage;
    private ViewGroup drawerLayout;
    private RelativeLayout noDisturbButton;
    private NotifyHandlerViewModel notifyViewModel;
    private ViewGroup detailGroup;
    private LinearLayout rootLayout;
    /**
     * The same instance is posted by updateUi and removed by dismiss, so removeCallbacks can find
     * the pending post.
     */
    private DialogDismissRunnable autoDismissRunnable = new DialogDismissRunnable(this, 2);
    /**
     * Both detectors are built in initListener; until then the static dispatch methods have
     * nothing to forward to.
     */
    private GestureDetector pirGestureDetector;
    private GestureDetector noDisturbGestureDetector;
    /**
     * Detaches the forever observer; dismiss runs it once and then clears it.
     */
    private Runnable removeNotifyObserver;

    /**
     * observeForever is not tied to a lifecycle, so the observer stays attached until the stored
     * remover runs. Only the most recent registration is remembered.
     */
    private <T> void observeNotifyState(LiveData<T> liveData, Observer<T> observer) {
        removeNotifyObserver = () -> liveData.removeObserver(observer);
        liveData.observeForever(observer);
    }

    @Override
    protected final void onStop() {
        // Calls the global view model's onCleared each time this dialog stops.
        notifyViewModel.onCleared();
        super.onStop();
    }

    public PirDialog(@NonNull Activity ctx) {
        super(ctx);
    }

    // Entry points used by the dialog's touch and click listener classes.
    public static void performNoDisturbClick(PirDialog dialog) {
        dialog.onNoDisturbClick();
    }

    /**
     * Returns whatever the no-disturb detector reports, so a listener can mark the event as
     * consumed.
     */
    public static boolean dispatchNoDisturbTouch(PirDialog dialog, MotionEvent event) {
        return dialog.noDisturbGestureDetector.onTouchEvent(event);
    }

    public static boolean dispatchPirTouch(PirDialog dialog, MotionEvent event) {
        return dialog.pirGestureDetector.onTouchEvent(event);
    }

    /**
     * Returns the decor view's last measured height in pixels, or 0 when the dialog has no window.
     */
    public int getCurrentHeight() {
        return Optional.ofNullable(getWindow()).map(Window::getDecorView).map(View::getMeasuredHeight).orElse(0);
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so only the first layout pass posts a height.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RxBus.getDefault().post(getCurrentHeight(), "EVENT_PIR_DIALOG_GLOBAL_LAYOUT");
    }

    /**
     * A null intent or an intent without the bundle leaves the current bean and UI unchanged.
     */
    public void handlerIntent(Intent intent) {
        if (intent != null && intent.getBundleExtra("EXTRA_BUNDLE") != null) {
            notifyBean = intent.getBundleExtra("EXTRA_BUNDLE").getParcelable("KEY_NOTIFY_BEAN");
            updateUi();
        }
    }

    /**
     * Restarts the timer and then redraws from notifyBean. The delay comes from an integer
     * resource and is read as milliseconds by postDelayed.
     */
    public void updateUi() {
        int realAutoDismiss = getContext().getResources().getInteger(R.integer.pir_auto_dismiss_time);
        // Removing first means a second update restarts the countdown instead of queueing a second
        // dismiss.
        rootLayout.removeCallbacks(autoDismissRunnable);
        rootLayout.postDelayed(autoDismissRunnable, realAutoDismiss);
        String content = notifyBean.getContent();
        if (!SpanUtils.isEmpty(content)) {
            LogUtils.d("PirDialog", notifyBean.getContent());
            // Content "Motion (Front door)" becomes the title "Motion " and the subtitle "(Front
            // door)". The subtitle starts at the parenthesis and keeps it.
            if (content.contains("(")) {
                try {
                    String title = content.substring(0, content.indexOf("("));
                    String subTitle = content.substring(title.length(), content.length());
                    titleText.setText(title);
                    subtitleText.setText(subTitle);
                    subtitleText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // On failure the whole text goes into the title and the subtitle keeps its
                    // previous visibility.
                    titleText.setText(content);
                }
            } else {
                titleText.setText(content);
                subtitleText.setVisibility(View.GONE);
            }
        }

        // Empty content leaves the title and subtitle from any earlier update on screen. It is
        // reported as a tracking event with the bean's identifiers.
        if (TextUtils.isEmpty(notifyBean.getContent())) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("msg_type", notifyBean.getMsgType());
            properties.put("msg_id", notifyBean.getMsgId());
            properties.put("timestamp", notifyBean.getTimestamp());
            properties.put("tenant_id", notifyBean.getTenantId());
            TrackingHelper.INSTANCE.trackCustom("android_push_content_empty_event", properties);

        }

        cameraNameText.setText(notifyBean.getTitle());
        // The timestamp is treated as seconds, and the long literal keeps the conversion to
        // milliseconds in long arithmetic.
        String time = TimeUtils.formatHourMinuteSecondFriendly(notifyBean.getTimestamp() * 1000L, true, null);
        timeText.setText(time);

        final String imageUrl = notifyBean.getLibrary().getImageUrl();
        LogUtils.i("PirDialog", (notifyBean.getLibrary().getImageUrl() + "@"));
        // The placeholder is set before loading, so a thumbnail from an earlier alert does not
        // stay when the URL is empty or the load fails.
        thumbImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.pir));
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(getContext()).asBitmap().load(imageUrl).into(new NotifyImageTarget(notifyBean) {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtils.e("PirDialog", ("------->fail" + "----->threadname:" + Thread.currentThread().getName()));
                }

                @Override
                public void onResourceReady(Bitmap resource) {
                    thumbImage.setImageBitmap(resource);
                }
            });
        }
    }

    private void startAutoLiving() {
        LogUtils.d("PirDialog", "startAutoLiving-- ");
        HomeActivity.HomeCallbacks.startAutoLiving(getContext(), notifyBean.getDevice().getSerialNumber(), false, notifyBean, 0);
    }

    /**
     * When no top activity is found nothing is launched, but EVENT_BACK_CLOUD is still posted.
     */
    private void startPlayerActivity(String videoEvent) {
        LogUtils.d("PirDialog", "startPlayerActivity-- videoEvent");
        Activity currentActivity = Utils.getTopActivityExceptActivityDialog();
        if (currentActivity != null) {
            final Intent intent = LibraryEventPlayActivity.buildPlayerIntent(getContext(), videoEvent);
            AlarmParamsKt.addAlarmParams(intent, notifyBean, false);
            currentActivity.startActivity(intent);
        }
        SharedHelpers.postEmptyEvent(RxBus.getDefault(), "EVENT_BACK_CLOUD");
    }

    /**
     * Makes the window a full-width strip with wrap-content height at the top of the screen.
     */
    @Override
    protected final void initWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setBackground(DrawableUtils.getRectGraientDrawble(0, 0, 0, DensityUtils.dp2px(8.0F)));
        decorView.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.WHITE);
        window.setAttributes(attributes);
        // NOT_TOUCH_MODAL lets touches outside the strip reach the windows behind it.
        // NOT_FOCUSABLE keeps input focus with the app underneath, and WATCH_OUTSIDE_TOUCH still
        // reports outside touches.
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Clearing the dim flag leaves the screen behind the banner at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pir;
    }


    @Override
    public void initListener() {
        // Pairs with onGlobalLayout, which reports the height once and unregisters.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Both subscriptions are keyed to this dialog, so the single unregister(this) in dismiss
        // drops them.
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d("PirDialog", "EVENT_DISMISS_ACTIVITY_DIALOG");
                PirDialog.this.dismiss();
            }
        });
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_BYCALLCOME", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d("PirDialog", "EVENT_DISMISS_BYCALLCOME");
                PirDialog.this.dismiss();
            }
        });

        // Fires when the view model publishes a result for the library request made in
        // onPirClicked. A null record, or a record without a video event, falls back to live view,
        // and the dialog is dismissed on every path.
        observeNotifyState(notifyViewModel.getNotifyState(), playBack -> {
            RecordBean firstVideo = playBack.second.first;
            if (firstVideo == null) {
                startAutoLiving();
            } else {
                if (firstVideo.getVideoEvent() != null) {
                    startPlayerActivity(firstVideo.getVideoEvent());
                } else {
                    startAutoLiving();
                }
            }
            dismiss();
        });
        pirGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a positive value
                // means an upward move. tan 60° is about 1.732, so the move must lie within 30° of
                // vertical. For example, dx=10 and dy=20 gives 2 and dismisses, while dx=20 and
                // dy=20 gives 1 and does not. With dx=0 the float division yields infinity, which
                // dismisses.
                if (distanceY > 0 && Math.tan(Math.toRadians(60)) <= Math.abs(1f * distanceY / distanceX)) {
                    PirDialog.this.dismiss();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PirDialog.onPirClicked(PirDialog.this);
                return true;
            }
        });
        detailGroup.setOnTouchListener(new PirDialogTouchListener(this, 0));

        // Uses the same upward-swipe rule, but a tap goes to the no-disturb action. onDown keeps
        // the default false result.
        noDisturbGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (distanceY > 0 && Math.tan(Math.toRadians(60)) <= Math.abs(1f * distanceY / distanceX)) {
                    PirDialog.this.dismiss();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PirDialog.this.onNoDisturbClick();
                return true;
            }
        });

        noDisturbButton.setOnTouchListener(new PirDialogTouchListener(this, 1));
    }


    @Override
    public boolean isFullDialog() {
        return true;
    }


    /**
     * The handled flag is set once and never reset here, so later taps on this instance do nothing
     * beyond hiding the rating dialog. Types 503 and 504 only close the banner. Types the manager
     * rejects set the flag and leave the banner open.
     */
    static void onPirClicked(PirDialog dialog) {
        LogUtils.d("PirDialog", "onClickPir");
        GiveAMarkHelper.INSTANCE.hideDialog();
        if (dialog.handled) {
            return;
        }
        dialog.handled = true;

        if (PirNotificationManager.shouldHandleNormalPir(dialog.notifyBean.getMsgType())) {
            if (dialog.notifyBean.getMsgType() == 503 || dialog.notifyBean.getMsgType() == 504) {
                dialog.dismiss();
                return;
            }
            if (dialog.notifyBean.getVideoEvent() != null) {
                // A bean that already carries a video event skips the library lookup.
                dialog.startPlayerActivity(dialog.notifyBean.getVideoEvent());
            } else {
                Bundle bundle = new Bundle();
                // The result is not returned here. It comes back through the notify-state observer
                // registered in initListener.
                dialog.notifyViewModel.getSingleLibraryByLibraryId(dialog.notifyBean.getTraceId(), bundle);
            }
        }
    }


    @Override
    public void initView() {
        // The view model is looked up at application scope, so its notify state outlives this
        // dialog.
        notifyViewModel = ViewModelUtils.getGlobal(MyApp.getInstance(), NotifyHandlerViewModel.class);

        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_pir_subtitle);
        cameraNameText = findViewById(R.id.tv_camera_name);
        timeText = findViewById(R.id.tv_pir_time);
        thumbImage = findViewById(R.id.iv_thumb);
        drawerLayout = findViewById(R.id.ll_drawer_layout);
        noDisturbButton = findViewById(R.id.rl_fast_no_disturb_btn);
        ViewGroup layPir = findViewById(R.id.rl_pir_info);
        detailGroup = findViewById(R.id.fl_detail_group);
        rootLayout = findViewById(R.id.ll_root);
        // The no-disturb button has a click listener here, and initListener also gives it a touch
        // listener.
        noDisturbButton.setOnClickListener(new NoDisturbClickListener(this, 1));
    }

    /**
     * With the skip preference set, the value 900 is posted and a dismiss event is broadcast,
     * which this dialog's own subscription also receives. Otherwise the confirmation dialog is
     * shown and its right button is handled by DialogClickListener.
     */
    private void onNoDisturbClick() {
        boolean isNotShow = PreferenceStore.getInstance(getContext()).getBoolean("key_not_show_fast_close_not_distrub", false);
        if (isNotShow) {
            RxBus.getDefault().post(900, "EVENT_SET_NOT_DISTURB");
            SharedHelpers.postEmptyEvent(RxBus.getDefault(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        } else {
            GiveAMarkHelper.INSTANCE.hideDialog();
            NotDisturb15MinDialog notDisturb15MinDialog = new NotDisturb15MinDialog(getContext());
            notDisturb15MinDialog.setOnRightClickListener(new DialogClickListener(this, 1));
            notDisturb15MinDialog.show();
        }
    }

    /**
     * Guards onPirClicked against acting twice on one alert.
     */
    boolean handled = false;


    @Override
    public void onBackPressed() {
        // This broadcast closes this dialog through its own subscription. The back press is then
        // forwarded to the top activity, and super is never called.
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        Activity current = Utils.getTopActivityExceptActivityDialog();
        if (current != null) {
            current.onBackPressed();
        }
    }


    @Override
    public void dismiss() {
        // The timer, state observer and bus subscriptions are cancelled before the window goes
        // away, so none of them calls back into a closed dialog.
        rootLayout.removeCallbacks(autoDismissRunnable);
        if (removeNotifyObserver != null) {
            removeNotifyObserver.run();
            removeNotifyObserver = null;
        }
        // Removes both bus subscriptions added in initListener.
        RxBus.getDefault().unregister(this);
        // Posted on every dismiss call, including repeated ones from the timer, gestures and bus
        // events.
        SharedHelpers.postEmptyEvent(RxBus.getDefault(), "EVENT_WINDOW_DISMISS");
        drawerLayout.setOnTouchListener(null);
        // Any exception from the base dismiss is logged and not rethrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e("PirDialog", e);
        }
    }
}
