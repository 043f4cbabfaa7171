/*
 * Shows a small, non-fullscreen dialog with a title, a message and a single confirm button, built
 * on BaseDialog's layout and setup hooks. initView binds the three text views. The setters return
 * the dialog so that calls can be chained, and each one uses a view bound in initView, so they
 * rely on it having run.
 */
package com.ai.addxbase.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.belvovia.common.ui.BaseDialog;
import com.ai.addxbase.R;

public class NotificationDialog extends BaseDialog {
    private TextView confirmButton;
    private TextView titleView;
    private TextView messageView;
    public NotificationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isFullDialog() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_notification;
    }

    @Override
    public void initView() {
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
    }
    /**
     * Also forces the title visible, whereas the message setters leave visibility alone.
     */
    public NotificationDialog setTitleText(@StringRes int message) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(message);
        return this;
    }
    public NotificationDialog setMessage(@StringRes int message) {
        messageView.setText(message);
        return this;
    }

    public NotificationDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * No listener is attached here, so the confirm button reacts only to one given through
     * setOnButtonClickedListener.
     */
    @Override
    public void initListener() {

    }

    public NotificationDialog setOnButtonClickedListener(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
        return this;
    }

    public NotificationDialog setBtnText(@StringRes int resId){
        confirmButton.setText(resId);
        return this;
    }
    public NotificationDialog setBtnBackground(@DrawableRes int resId){
        confirmButton.setBackgroundResource(resId);
        return this;
    }
}
