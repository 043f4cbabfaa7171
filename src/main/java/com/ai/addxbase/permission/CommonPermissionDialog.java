package com.ai.addxbase.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

/**
 * The rounded-corner dialog that asks the user to turn a permission on, with a picture above its
 * title.
 */
public class CommonPermissionDialog extends CommonCornerDialog {
    private ImageView headView;

    public CommonPermissionDialog(@NonNull Context context) {
        super(context);
    }

    /** Shows the picture above the title; it is added on the first call. */
    public CommonPermissionDialog setHeadImg(@DrawableRes int resId) {
        if (headView == null) {
            headView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headView.setLayoutParams(params);
            headView.setAdjustViewBounds(true);
            ((ViewGroup) titleView.getParent()).addView(headView, 0);
        }
        headView.setImageResource(resId);
        return this;
    }

    /**
     * The right button reports to a dialog listener, with {@link DialogInterface#BUTTON_POSITIVE}
     * as the button.
     */
    public CommonPermissionDialog setRightClickListener(DialogInterface.OnClickListener listener) {
        setRightClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_POSITIVE));
        return this;
    }
}
