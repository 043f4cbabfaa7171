/*
 * Binds a list position to its icon, label and adapter so that, when an index callback fires, the
 * adapter's static highlightItem marks that item.
 */
package com.ai.addxvideo.addxvideoplay;

import android.widget.ImageView;
import android.widget.TextView;

public final class BrokeVoiceCallback implements LightListeners.IndexCallback {
    public final int index;
    public final ImageView imageView;
    public final LiveFullScreenBrokeVoicePopupWindow.LiveBrokeVoiceAdapter adapter;
    public final TextView textView;

    public BrokeVoiceCallback(int index, ImageView imageView, TextView textView, LiveFullScreenBrokeVoicePopupWindow.LiveBrokeVoiceAdapter liveBrokeVoiceAdapter) {
        this.index = index;
        this.imageView = imageView;
        this.adapter = liveBrokeVoiceAdapter;
        this.textView = textView;
    }

    @Override
    public final void callback(int index) {
        // The index passed to callback is ignored; the index captured at construction decides
        // which item is highlighted.
        LiveFullScreenBrokeVoicePopupWindow.LiveBrokeVoiceAdapter.highlightItem(this.index, this.imageView, this.textView, this.adapter);
    }
}
