/*
 * Shows a loading dialog with a looping animated image, a message line and a close button that
 * cancels it. The animation starts as soon as the views are bound, and the message can be replaced
 * through a string resource.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.belvovia.common.ui.BaseDialog;
import com.ai.guard.vicohome.R;

public class ShareLoadingDialog extends BaseDialog {
    private ImageView loadingImage;
    private ImageView closeButton;
    private TextView contentText;

    public ShareLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.iv_close);
        contentText = findViewById(R.id.tv_content);
        loadingImage = findViewById(R.id.pb_loading);
        // The animation starts as soon as the views are bound, not when the dialog is shown.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        loadingImage.startAnimation(anim);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel, rather than dismiss, first notifies any cancel listener, so callers can
                // tell that the user gave up.
                ShareLoadingDialog.this.cancel();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    @Override
    public boolean isFullDialog() {
        return false;
    }

    /**
     * contentText is bound in initView, so this must be called after that has run.
     */
    public void setLoadingContent(@StringRes int stringRes) {
        contentText.setText(stringRes);
    }
}
