package com.a4x.a4xlibrary.videoview;

import android.animation.ValueAnimator;

/**
 * Moves the player's MagicPix switch animation along with the animator (0 on, 1 off).
 */
final class MagicPixUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoPlayer player;

    MagicPixUpdateListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        player.setMagicPixProgress((Float) animation.getAnimatedValue());
    }
}
