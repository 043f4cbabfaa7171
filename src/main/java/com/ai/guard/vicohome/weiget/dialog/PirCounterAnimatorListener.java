/*
 * Animator update listener that writes each animated integer into the y offset of the
 * PirCounterDialog window's layout parameters. The animator must produce Integer values, because
 * the cast is unchecked.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.belvovia.common.utils.LogUtils;

public final class PirCounterAnimatorListener
implements ValueAnimator.AnimatorUpdateListener {
    public final PirCounterDialog owner;

    public PirCounterAnimatorListener(PirCounterDialog owner) {
        this.owner = owner;
    }

    // Moves the dialog window vertically to the animated value
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        Dialog dialog = this.owner;
        Window window = dialog.getWindow();
        // With no window there is nothing to move, so the frame is skipped.
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.y = intValue;
                dialog.getWindow().setAttributes(attributes);
            } catch (Exception e) {
                LogUtils.d("PirCounterDialog", e);
            }
        }
    }
}
