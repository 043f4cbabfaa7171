/*
 * LiveData observer that routes each emitted value into CameraFragment: mode 0 treats it as a Pair
 * for live-chat state, and any other mode treats it as a NotDisturbResponse.
 */
package com.ai.guard.vicohome.modules.home;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.ai.addx.model.response.NotDisturbResponse;

public final class CameraObserver implements Observer {
    public final int mode;  // 0: handleLiveChatState, 其他: handleNotDisturbResponse
    public final CameraFragment fragment;

    public CameraObserver(CameraFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0:
                // The casts are unchecked, so the observed stream's value type must match the
                // mode.
                CameraFragment.handleLiveChatState(fragment, (Pair) value);
                break;
            default:
                CameraFragment.handleNotDisturbResponse(fragment, (NotDisturbResponse) value);
                break;
        }
    }
}
