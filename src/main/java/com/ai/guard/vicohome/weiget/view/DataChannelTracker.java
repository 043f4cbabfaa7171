package com.ai.guard.vicohome.weiget.view;

import android.view.View;

/**
 * Click callback that receives the clicked view plus a string value.
 */
public interface DataChannelTracker {
    void onClick(View view, String str);
}
