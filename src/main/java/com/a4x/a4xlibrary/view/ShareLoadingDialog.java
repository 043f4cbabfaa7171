/*
 * A small loading dialog (not full screen) with a spinning image, a message and a close button.
 * initView must run before initListener and setLoadingContent, because both use the views it looks
 * up in dialog_loading.
 */
package com.a4x.a4xlibrary.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.a4x.a4xlibrary.R;
import com.belvovia.common.ui.BaseDialog;

public class ShareLoadingDialog extends BaseDialog {
    private ImageView closeButton;
    private TextView contentText;
    private ImageView loadingImage;

    public ShareLoadingDialog(@NonNull Context context) {
        super(context);
    }

    public int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    public void initListener() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cancel rather than dismiss, so any cancel listener set on the dialog runs too.
                ShareLoadingDialog.this.cancel();
            }
        });
    }

    public void initView() {
        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.contentText = (TextView) findViewById(R.id.tv_content);
        this.loadingImage = (ImageView) findViewById(R.id.pb_loading);
        // The spin starts once, when the views are bound; nothing in this class stops it.
        this.loadingImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
    }

    public boolean isFullDialog() {
        return false;
    }

    public void setLoadingContent(@StringRes int resId) {
        this.contentText.setText(resId);
    }
}
