/*
 * Counts down a mode-leaving delay, ticking every 1000 ms, and pushes the remaining whole seconds
 * into ModesFeatureView as localized text. When the time runs out it hides the delay UI. Both
 * callbacks first check that the view is still attached to a window.
 */
package com.a4x.payment.modes;

import android.os.CountDownTimer;

import com.a4x.payment.R;

/**
 * 离开模式倒计时
 */
public final class ModeCountdownTimer extends CountDownTimer {

    final ModesFeatureView view;
    final String modeName;

    ModeCountdownTimer(ModesFeatureView view, String modeName, long duration) {
        super(duration, 1000L);
        this.view = view;
        this.modeName = modeName;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!view.isAttachedToWindow()) {
            view.resetDelayUI();
            return;
        }
        long second = millisUntilFinished / 1000L;
        // Integer division floors, so 2500 ms shows 2, and a last partial tick under 1000 ms gives
        // 0 and keeps the previous text.
        if (second > 0) {
            String text = view.getContext().getString(R.string.mode_leaving_delay_count, modeName, String.valueOf(second));
            view.updateDelayUI(text);
        }
    }

    @Override
    public void onFinish() {
        if (!view.isAttachedToWindow()) {
            return;
        }
        // UI 隐藏
        view.dismissDelayUI();
    }
}
