/*
 * Drives the resend-code countdown on VerificationCodeActivity, ticking once per second for the
 * total milliseconds given at construction. Each tick sets the activity's isCountingDown flag and
 * shows the remaining whole seconds in a colour chosen by isKiwibit; finishing clears the flag and
 * restores the theme-coloured resend prompt.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.os.CountDownTimer;

import com.ai.guard.vicohome.R;

final class VerificationCodeCountDownTimer extends CountDownTimer {
    final VerificationCodeActivity activity;

    VerificationCodeCountDownTimer(VerificationCodeActivity verificationCodeActivity, long j) {
        super(j, 1000L);
        this.activity = verificationCodeActivity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        VerificationCodeActivity verificationCodeActivity = this.activity;
        verificationCodeActivity.isCountingDown = false;
        verificationCodeActivity.resendView.setTextColor(verificationCodeActivity.getResources().getColor(R.color.theme_color));
        verificationCodeActivity.resendView.setText(R.string.resent_verification_code);
    }

    @Override // android.os.CountDownTimer
    public void onTick(long j) {
        VerificationCodeActivity verificationCodeActivity = this.activity;
        verificationCodeActivity.isCountingDown = true;
        // Remaining time is truncated to whole seconds, e.g. 59999 ms shows 59.
        verificationCodeActivity.resendView.setText(verificationCodeActivity.getString(R.string.resend_after_tip, new Object[]{Long.valueOf(j / 1000)}));
        if (verificationCodeActivity.isKiwibit) {
            verificationCodeActivity.resendView.setTextColor(verificationCodeActivity.getResources().getColor(R.color.outLine));
        } else {
            verificationCodeActivity.resendView.setTextColor(verificationCodeActivity.getResources().getColor(R.color.b2b2b2));
        }
    }
}
