/*
 * Forwards each ValueAnimator frame to one of two height handlers chosen by mode: 0 casts target
 * to CameraFragment, any other value to PirCallDialog, and the stored index and the animator are
 * passed along unchanged.
 */
package com.ai.guard.vicohome.modules.home;

import android.animation.ValueAnimator;
import android.view.View;

import com.ai.guard.vicohome.weiget.dialog.PirCallDialog;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;  // 0: CameraFragment, 其他: PirCallDialog
    /**
     * Typed only as a context-menu listener, so its real class must match mode, or the cast in
     * onAnimationUpdate throws ClassCastException.
     */
    public final View.OnCreateContextMenuListener target;
    public final int index;

    public AnimatorUpdateDispatcher(View.OnCreateContextMenuListener target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                CameraFragment.onNoDisturbHeightUpdate((CameraFragment) target, index, valueAnimator);
                break;
            default:
                PirCallDialog.onHeightUpdate((PirCallDialog) target, index, valueAnimator);
                break;
        }
    }
}
