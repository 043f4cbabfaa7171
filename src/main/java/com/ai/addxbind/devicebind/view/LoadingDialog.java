/*
 * Full-screen loading dialog with an optional message line. The setters record the text and a
 * visibility flag, and show applies that flag to the message view just before displaying.
 */
package com.ai.addxbind.devicebind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.ai.addxbind.R;

public class LoadingDialog extends BaseDialog {
    private CharSequence title;
    private TextView messageView;
    private boolean showMessage;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_dialog_loading;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // messageView is assigned only here, so calling setTitle before this runs would
        // dereference null.
        messageView = findViewById(R.id.progress_dialog_msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 是否显示提示的消息
     */
    public void setIsShowMessage(boolean isShowMessage) {
        this.showMessage = isShowMessage;
    }

    /**
     * 对话框显示的内容
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        // Empty or null text forces the flag off, but non-empty text never turns it back on. For
        // example, setTitle("") then setIsShowMessage(true) still shows the line, while the
        // reverse order hides it.
        if (TextUtils.isEmpty(this.title)) {
            showMessage = false;
        }
        messageView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void show() {
        // Visibility is decided on every show, so flag changes made after showing take effect on
        // the next show.
        if (showMessage) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        super.show();
    }
}
