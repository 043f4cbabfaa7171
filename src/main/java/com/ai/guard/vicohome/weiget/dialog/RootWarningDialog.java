/*
 * Shows a non-cancelable two-button dialog that passes each button click to one
 * DialogInterface.OnClickListener. The clicked view's id is passed as the which argument. initView
 * binds the buttons and initListener attaches this dialog as their click handler.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.ai.guard.vicohome.R;

public class RootWarningDialog extends BaseDialog implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;
    private DialogInterface.OnClickListener clickListener;

    public RootWarningDialog(@NonNull Context context) {
        super(context);
    }

    public RootWarningDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        // Back presses and outside touches cannot close this dialog, so only the listener's
        // reaction to a button can.
        setCancelable(false);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
    }

    @Override
    public void initListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_root_warning;
    }

    @Override
    public boolean isFullDialog() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null){
            clickListener.onClick(this,v.getId());
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener){
        this.clickListener = listener;
    }
}
