package com.ai.addxvideo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/merge_toast_live_mic (the "talking" toast of the live view), as the
 * build's view binding would generate it.
 */
public final class MergeToastLiveMicBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private MergeToastLiveMicBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MergeToastLiveMicBinding bind(@NonNull View rootView) {
        return new MergeToastLiveMicBinding(rootView);
    }
}
