/*
 * Shows a top-anchored, non-modal overlay that counts PIR events and moves itself as other screens
 * post bus events. handlerIntent reads the count and vertical offset from intent extras, places
 * the window 5dp below that offset, and calls updateUi, which shows the count and restarts the
 * auto-dismiss timer. Because updateUi uses views that initView assigns, handlerIntent must run
 * after initView. A mostly vertical upward swipe dismisses the dialog, and a single tap navigates
 * to the main screen. dismiss runs once: it cancels the timer, unregisters every bus subscription
 * and then closes the window.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DensityUtils;
import com.ai.guard.vicohome.R;
import com.belvovia.common.utils.DrawableUtils;
import com.ai.guard.vicohome.utils.LocationNavigator;
import com.ai.guard.vicohome.utils.Utils;
import com.blankj.rxbus.RxBus;

/**
 * function: PIR 事件计数顶部弹窗
 */
public class PirCounterDialog extends BaseDialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "PirCounterDialog";

    public static final int DEFAULT_OFFSET = 0;

    private LinearLayout rootLayout;
    private GestureDetector gestureDetector;
    private TextView msgCountView;

    private int msgCount;

    private int dialogHeight;
    private boolean dismissed = false;

    public PirCounterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    protected final void configureWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The transparent background and zero padding let the layout's own content run edge to
        // edge with no default dialog frame.
        decorView.setBackground(DrawableUtils.getRectGraientDrawble(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, DensityUtils.dp2px(8.0F)));
        decorView.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;
        // With TOP gravity, y is the distance down from the top of the screen, which
        // setWindowOffset and the bus handlers later adjust.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.y = dialogHeight;
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.WHITE);
        window.setAttributes(layoutParams);
        // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, so the
        // screen underneath stays usable while the banner is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pir_counter;
    }

    @Override
    public void initView() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to keep tracking the
                // gesture and report later scroll and tap callbacks.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a positive value
                // means the finger moved up. The ratio must exceed tan 60° ≈ 1.73: dy=20, dx=10
                // gives 2 and dismisses, while dx=15 gives 1.33 and does not. When dx=0 the float
                // division gives Infinity, which also dismisses.
                if (distanceY > 0 && Math.tan(Math.toRadians(60)) < Math.abs(1f * distanceY / distanceX)) {
                    dismiss();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                LocationNavigator.toMainWithoutRecreate(11111002);
                return true;
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        msgCountView = (TextView) findViewById(R.id.tv_msg_count);
    }

    public void handlerIntent(Intent intent) {
        // If an extra is missing, the count falls back to 1 and the offset to DEFAULT_OFFSET (0).
        msgCount = intent.getIntExtra("extra_msg_count", 1);
        dialogHeight = intent.getIntExtra("extra_pir_dialog_height", DEFAULT_OFFSET);
        setWindowOffset(dialogHeight);
        updateUi();
    }

    private void setWindowOffset(int offset) {
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The result is absolute, not added to the current y. For example, an offset of 100px
            // at 3x density gives y = 100 + 15 = 115.
            layoutParams.y = offset + DensityUtils.dp2px(5.0F);
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Moves the window to an absolute offset through the same 5dp rule as handlerIntent.
        RxBus.getDefault().subscribe(this, "EVENT_PIR_DIALOG_GLOBAL_LAYOUT", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                setWindowOffset(integer);
            }
        });
        // 抽屉高度变化时调整弹框位置
        RxBus.getDefault().subscribe(this, "EVENT_DRAWER_HEIGHT_CHANGED", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                if (integer == null) {
                    return;
                }
                Window window = getWindow();
                if (window == null) {
                    return;
                }
                try {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // The value is added to the current y, so repeated events accumulate and a
                    // negative value moves the banner up.
                    layoutParams.y += integer;
                    getWindow().setAttributes(layoutParams);
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
            }
        });

        RxBus.getDefault().subscribe(this, "EVENT_WINDOW_DISMISS", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_WINDOW_DISMISS");
                Window window = getWindow();
                if (window == null) {
                    return;
                }
                // Animates from the current y down to 0 over 200ms, and each frame goes to
                // PirCounterAnimatorListener with this dialog.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(window.getAttributes().y, 0);
                valueAnimator.setDuration(200).addUpdateListener(new PirCounterAnimatorListener(PirCounterDialog.this));
                valueAnimator.start();
            }
        });

        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_ACTIVITY_DIALOG");
                dismiss();
            }
        });

        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_BYCALLCOME", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_BYCALLCOME");
                dismiss();
            }
        });
    }

    private DialogDismissRunnable dismissTask = new DialogDismissRunnable(this, 1);

    public void updateUi() {
        // A second call cancels the earlier post, so the dialog stays the full time from the
        // latest update.
        rootLayout.removeCallbacks(dismissTask);
        // postDelayed takes milliseconds, so the resource integer is read as a delay in
        // milliseconds.
        rootLayout.postDelayed(dismissTask, getContext().getResources().getInteger(R.integer.pir_auto_dismiss_time));
        msgCountView.setText(getContext().getString(R.string.more_event, String.valueOf(msgCount)));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void dismiss() {
        // The swipe, the timer, the bus events and the back press can all reach dismiss, and this
        // flag makes only the first call do any work.
        if (dismissed) {
            return;
        }
        dismissed = true;
        rootLayout.removeCallbacks(dismissTask);
        // Unregistering stops every bus callback above, so none of them can move or dismiss a
        // closed window.
        RxBus.getDefault().unregister(this);
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // This dialog also subscribes to this event, so if it is still registered it dismisses
        // itself. The back press is then forwarded to the top activity that is not an activity
        // dialog.
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        Activity activity = Utils.getTopActivityExceptActivityDialog();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on the first layout pass, so it runs only once.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, which drives the swipe-to-dismiss and tap
        // handling.
        return gestureDetector.onTouchEvent(event);
    }
}
