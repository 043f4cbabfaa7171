/*
 * Reacts to ring events from the full-screen menu by changing the ring button's look and then
 * updating the player's ring UI. The popup's useBackgroundCircle flag decides whether the
 * background drawable or the image resource is swapped.
 */
package com.ai.addxvideo.addxvideoplay;

import android.widget.ImageView;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxvideo.R;

public final class RingCallback implements LightListeners.VideoActionItem{
    final LiveFullScreenMenuPopupWindow menuPopup;
    final ImageView imageView;

    RingCallback(LiveFullScreenMenuPopupWindow liveFullScreenMenuPopupWindow, ImageView imageView) {
        menuPopup = liveFullScreenMenuPopupWindow;
        this.imageView = imageView;
    }

    @Override
    public void callback(Boolean result, Boolean isOpen) {
        // Unboxes both flags, so neither may be null.
        callback(result.booleanValue(), isOpen.booleanValue());
    }

    @Override
    public void ringEnd() {
        LogUtils.d(menuPopup.tag, "fullscreen ring to exec ringEnd");
        if (menuPopup.useBackgroundCircle) {
            imageView.setBackgroundResource(R.drawable.bg_circle_222522);
        } else {
            imageView.setImageResource(R.mipmap.ring_white);
        }
        // After the idle look is restored, both flags false reset the player's ring UI.
        ((LiveAddxVideoView) menuPopup.getPlayer()).refreshRingUI(false, false);
    }

    public void callback(boolean result, boolean isOpen) {
        LogUtils.d(menuPopup.tag, "fullscreen ring to exec callback --to refreshRingIconUI");
        if (menuPopup.useBackgroundCircle) {
            imageView.setBackgroundResource(R.drawable.bg_circle_color_93000a);
        } else {
            imageView.setImageResource(R.mipmap.ring_focus_min);
        }
        // Refresh runs before delayRecoverRing here, the reverse of the order used in
        // RingCallbackListener.
        ((LiveAddxVideoView) menuPopup.getPlayer()).refreshRingUI(result, isOpen);
        ((LiveAddxVideoView) menuPopup.getPlayer()).delayRecoverRing();
    }
}
